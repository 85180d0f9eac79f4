/*
 * Reflection helper that calls, on a given object, the method named like the method a named class
 * is running in the current call stack. getMethodName walks the stack trace to find that class's
 * frame. getMethod looks up a declared method of that name, with parameter types taken from the
 * arguments' runtime classes. get invokes it and casts the result.
 */
package pattern.rmiProject;

import ValreLia.EWrapException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

public class LowLevelMethod {

    private static Logger l = Logger.getLogger(LowLevelMethod.class.getName());

    /**
     * returnType only fixes T; its value is never read, which is why exec can pass null.
     */
    public static <T> T get(String mainClassName, T returnType, Object[] params, Object executingObject) throws Exception {
        T result = null;
        Object o = null;
        Method method = getMethod(mainClassName, executingObject.getClass(), params);

        try {
            o = method.invoke(executingObject, params);
            
            // the user is responsible to set the correct type though the returnType parameter,
            // otherwise an exception is thrown
            result = (T) o;
        } catch (InvocationTargetException ex) {
            // Only InvocationTargetException is wrapped, with it as the cause; other reflection
            // errors such as IllegalAccessException propagate unchanged.
            throw new EWrapException("Exception invoking method " + method.getName() + " from " + executingObject, ex);
        }


        return result;
    }

    public static void exec(String mainClassName, Object[] params, Object executingObjectInstance) throws Exception {
        get(mainClassName, null, params, executingObjectInstance);
    }

    private static String getMethodName(String mainClassName) {
        String result = null;

        //find the method of mainClassName in the current stack trace, searching from the outermost frame
        StackTraceElement[] s = (new Exception()).getStackTrace();
        // The scan starts at the outermost frame and moves inward, so if mainClassName appears
        // several times, the outermost frame wins; if it never appears, i falls below 0 and
        // ArrayIndexOutOfBoundsException is thrown.
        int i = s.length;
        String className;
        do {
            i--;
            className = s[i].getClassName();
        } while (!className.equals(mainClassName));
        result = s[i].getMethodName();


        return result;
    }

    public static Method getMethod(String mainClassName, Class c, Object params[]) throws NoSuchMethodException {
        String methodName = getMethodName(mainClassName);
        Class[] cPars = getClasses(params);
        // getDeclaredMethod sees only methods declared on c, not inherited ones, and needs exact
        // types: args {"x", 5} look up (String, Integer), which does not match an int parameter.
        Method method = c.getDeclaredMethod(methodName, cPars);
        return method;
    }

    private static Class[] getClasses(Object... a) {

        Class[] result = new Class[a.length];

        for (int i = 0; i < a.length; i++) {
            // A null argument throws NullPointerException here.
            result[i] = a[i].getClass();
        }

        return result;


    }
}
