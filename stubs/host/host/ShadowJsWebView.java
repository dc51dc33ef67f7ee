// Stand-in for the WebView's JavaScript engine: runs the page's scripts with Rhino and calls the @JavascriptInterface methods on a thread of its own.
package host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(WebView.class)
public class ShadowJsWebView extends ShadowWebView {

    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    @RealObject
    private WebView webView;
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "JavaBridge");
        t.setDaemon(true);
        return t;
    });
    private ScriptableObject scope;

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Implementation
    @Override
    protected void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        interfaces.remove(name);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            run(url.substring("javascript:".length()), null);
            return;
        }
        Map<String, Object> bound = new LinkedHashMap<>(interfaces);
        thread.execute(() -> {
            String page;
            try (InputStream in = url.startsWith("file:///android_asset/")
                    ? webView.getContext().getAssets().open(url.substring("file:///android_asset/".length()))
                    : Files.newInputStream(Paths.get(URI.create(url)))) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            org.mozilla.javascript.Context cx = enter();
            try {
                // The scope holds only the standard JavaScript objects, so unlike a real WebView
                // there is no window, document or other DOM, and page scripts that touch them
                // fail.
                scope = cx.initStandardObjects();
                for (Map.Entry<String, Object> entry : bound.entrySet()) {
                    scope.put(entry.getKey(), scope, bridge(entry.getValue()));
                }
                // Only the bodies of inline script tags run; a script tag with a src attribute is
                // not fetched, unlike in a real WebView.
                Matcher script = SCRIPT.matcher(page);
                while (script.find()) {
                    cx.evaluateString(scope, script.group(1), url, 1, null);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                org.mozilla.javascript.Context.exit();
            }
        });
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        run(script, callback);
    }

    private void run(String script, ValueCallback<String> callback) {
        thread.execute(() -> {
            org.mozilla.javascript.Context cx = enter();
            String json = "null";
            try {
                Object result = cx.evaluateString(scope, script, "javascript", 1, null);
                Object text = NativeJSON.stringify(cx, scope, result, null, null);
                json = text instanceof String ? (String) text : "null";
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                org.mozilla.javascript.Context.exit();
            }
            if (callback != null) {
                String value = json;
                new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(value));
            }
        });
    }

    private static org.mozilla.javascript.Context enter() {
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        cx.setInterpretedMode(true);
        cx.setLanguageVersion(org.mozilla.javascript.Context.VERSION_ES6);
        return cx;
    }

    /** A script object holding the object's @JavascriptInterface methods, as the page sees it. */
    private Scriptable bridge(Object object) {
        NativeObject bridge = new NativeObject();
        for (Method method : object.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            bridge.put(method.getName(), bridge, new BaseFunction() {
                @Override
                public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        values[i] = i < args.length ? org.mozilla.javascript.Context.jsToJava(args[i], types[i]) : null;
                    }
                    try {
                        return org.mozilla.javascript.Context.javaToJS(method.invoke(object, values), scope);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                    }
                }
            });
        }
        return bridge;
    }
}
