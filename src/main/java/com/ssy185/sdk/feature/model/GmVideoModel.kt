/*
 * Pairs a recorded video file's absolute path with its file name for the list rows.
 */
package com.ssy185.sdk.feature.model

data class GmVideoModel(val path: String, val name: String)
