package Q3

/**
 * Location callback bound to the location client [owner].
 */
class a_2(@JvmField val owner: Any?)
