package co.ixdavio.utilities

/**
 * SingletonHolder is a class that provides thread-safe lazy singleton instantiation with parameterized construction.
 * It ensures that only one instance of the target class is created during the lifetime of an application, regardless of the number of threads in use.
 *
 * Usage:
 * ```kotlin
 * class MyClass private constructor(private val param: String) {
 *     companion object : SingletonHolder<MyClass, String>(::MyClass)
 * }
 *
 * // In your code:
 * val myInstance = MyClass.getInstance("Hello, World!")
 * ```
 *
 * @param T The type of the class to be instantiated as a singleton.
 * @param A The type of the parameter passed to the constructor of the singleton class.
 * @property creator A function that creates a new instance of T, taking an argument of type A.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    /**
     * Retrieves the singleton instance, creating it if necessary.
     *
     * @param arg The argument to be passed to the constructor of the singleton class.
     * @return The singleton instance of type T.
     */
    fun getInstance(arg: A): T {
        // Fast path: the volatile read skips locking once the instance exists.
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            // Checks again under the lock, since another thread may have created the instance
            // while this one waited.
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // Drops the creator so it and anything it captured can be collected. Later calls
                // ignore arg and return the first instance.
                creator = null
                created
            }
        }
    }
}
