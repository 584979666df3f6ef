// Stand-in for the DSBridge library (wendu.dsbridge): callback a native method uses to hand its result back to the page.
package wendu.dsbridge

interface CompletionHandler<T> {
    fun complete(retValue: T)
}
