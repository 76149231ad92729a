/*
 * Builds MAX interface objects with java.lang.reflect.Proxy. A parameters object answers
 * getCustomParameters with the Bundle it was given, and every other interface call, such as a
 * listener callback, is appended to names and args in arrival order. All proxies made by one
 * MaxCalls share these lists, so a caller sees the whole callback sequence; arg and code read the
 * latest call of a name, and line formats one call for printing.
 */
package cn.evvitra.ad.max.adapter;

import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.nativeAds.MaxNativeAd;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays MAX's side for the tests and the host example: parameter objects that carry custom
 * parameters, and listeners that record each call MAX receives.
 */
final class MaxCalls {
    /**
     * names.get(i) and args.get(i) describe the same call, so the two lists must grow and be
     * cleared together.
     */
    final List<String> names = new ArrayList<>();
    final List<Object[]> args = new ArrayList<>();

    /** A MAX interface whose getCustomParameters answers custom and whose other calls are recorded. */
    <T> T of(Class<T> type, final Bundle custom) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getName().equals("getCustomParameters")) {
                return custom;
            }
            // Object methods are answered here rather than recorded, so printing or comparing a
            // proxy adds no call: equals is identity, hashCode 0, toString the simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
            }
            names.add(method.getName());
            args.add(a == null ? new Object[0] : a);
            Class<?> r = method.getReturnType();
            // boolean returns false and long returns 0, since a null could not be unboxed; every
            // other return type gets null.
            return r == boolean.class ? Boolean.FALSE : r == long.class ? 0L : null;
        }));
    }

    static Bundle custom(String key, String value) {
        Bundle bundle = new Bundle();
        if (value != null) {
            bundle.putString(key, value);
        }
        return bundle;
    }

    Object arg(String name) {
        // The latest call of that name wins, so after a reload the newest result is returned.
        int i = names.lastIndexOf(name);
        return i < 0 ? null : args.get(i)[0];
    }

    int code(String name) {
        return ((MaxAdapterError) arg(name)).getCode();
    }

    /** One line per call: its name and what it carries. */
    String line(int i) {
        StringBuilder sb = new StringBuilder(names.get(i)).append('(');
        for (Object o : args.get(i)) {
            if (o instanceof MaxAdapterError) {
                o = ((MaxAdapterError) o).getCode() + " " + ((MaxAdapterError) o).getMessage();
            } else if (o instanceof MaxNativeAd) {
                o = "title=" + ((MaxNativeAd) o).getTitle();
            } else if (o instanceof MaxReward) {
                o = "label=\"" + ((MaxReward) o).getLabel() + "\" amount=" + ((MaxReward) o).getAmount();
            } else if (o instanceof View) {
                o = o.getClass().getSimpleName();
            }
            // The open parenthesis just written marks the first argument, e.g.
            // onCompletion(INITIALIZED_SUCCESS, null).
            sb.append(sb.charAt(sb.length() - 1) == '(' ? "" : ", ").append(o);
        }
        return sb.append(')').toString();
    }
}
