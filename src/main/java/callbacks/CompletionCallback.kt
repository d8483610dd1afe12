/*
 * Declares one callback, onComplete, which takes no arguments and returns nothing.
 */
package callbacks

interface CompletionCallback {
    fun onComplete()
}
