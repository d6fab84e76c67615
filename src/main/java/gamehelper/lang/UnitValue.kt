package gamehelper.lang

object UnitValue
