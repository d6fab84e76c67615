/*
 * Stand-in for the speed runtime libaspruntime.so. The real one changes the game's clock; this
 * one implements the JNI functions of com.obrevex.speedlib.api.AiShouYou, keeps the speed factor
 * and prints on stderr what it was told.
 */
#include <jni.h>
#include <stdio.h>

static float speed = 1.0f;

JNIEXPORT jint JNICALL Java_com_obrevex_speedlib_api_AiShouYou_aiShouYouInit(JNIEnv *env, jclass cls,
        jobject context, jstring configPath, jboolean installRunTime, jboolean enableMapFile, jboolean enableDebug) {
    const char *path = configPath == NULL ? NULL : (*env)->GetStringUTFChars(env, configPath, NULL);
    fprintf(stderr, "aspruntime: init %s installRunTime=%d enableMapFile=%d enableDebug=%d\n",
            path == NULL ? "(null)" : path, installRunTime, enableMapFile, enableDebug);
    if (path != NULL) {
        (*env)->ReleaseStringUTFChars(env, configPath, path);
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_obrevex_speedlib_api_AiShouYou_aiShouYouSpeed(JNIEnv *env, jclass cls, jfloat factor) {
    speed = factor;
    fprintf(stderr, "aspruntime: speed x%.1f\n", speed);
}
