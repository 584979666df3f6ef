// Stand-in for the DSBridge library (wendu.dsbridge): a WebView whose page calls native objects through "_dsbridge".
package wendu.dsbridge

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.json.JSONException
import org.json.JSONObject

/**
 * The page calls `_dsbridge.call("namespace.name", '{"data": arg, "_dscbstub": "cbName"}')`; the
 * object added under namespace has its @JavascriptInterface method name(arg, handler) run on the
 * main thread, and handler.complete(value) evaluates `cbName("<value as a JS string>")` in the page.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
open class DWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * This routes page calls to added objects but only runs two-argument (arg, handler) methods,
     * unlike DSBridge, which also runs one-argument methods synchronously and returns their value.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val javascriptObjects = HashMap<String, Any>()

    val bridge = Bridge()

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(bridge, BRIDGE_NAME)
    }

    /** Keeps obj so that the page can call its methods as "namespace.method". */
    fun addJavascriptObject(obj: Any, namespace: String) {
        javascriptObjects[namespace] = obj
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    inner class Bridge {

        @JavascriptInterface
        fun call(method: String, args: String): String {
            val namespace = method.substringBeforeLast('.', "")
            val name = method.substringAfterLast('.')
            val target = javascriptObjects[namespace] ?: return failure("namespace not found: $namespace")
            val function = findMethod(target, name) ?: return failure("method not found: $method")
            val json = try {
                JSONObject(args)
            } catch (e: JSONException) {
                return failure("bad arguments for $method: ${e.message}")
            }
            val argument = json.opt("data").takeUnless { it == JSONObject.NULL }
            val callback = json.optString("_dscbstub", "")
            val handler = object : CompletionHandler<Any?> {
                override fun complete(retValue: Any?) {
                    if (callback.isEmpty()) return
                    val script = callback + "(" + JSONObject.quote(retValue.toString()) + ")"
                    runOnMain { evaluateJavascript(script, null) }
                }
            }
            runOnMain {
                try {
                    function.invoke(target, argument, handler)
                } catch (e: InvocationTargetException) {
                    throw e.cause ?: e
                }
            }
            // This always reports success with no data, even before the method has run on the main
            // thread; DSBridge puts a synchronous method's result in its reply.
            return """{"code":0}"""
        }

        private fun findMethod(target: Any, name: String): Method? =
            target.javaClass.methods.firstOrNull {
                it.name == name &&
                    it.parameterTypes.size == 2 &&
                    it.parameterTypes[0] == Any::class.java &&
                    it.parameterTypes[1] == CompletionHandler::class.java &&
                    it.isAnnotationPresent(JavascriptInterface::class.java)
            }

        private fun failure(message: String): String {
            Log.w(TAG, message)
            return JSONObject().put("code", -1).put("message", message).toString()
        }
    }

    companion object {
        private const val TAG = "DWebView"
        const val BRIDGE_NAME = "_dsbridge"
    }
}
