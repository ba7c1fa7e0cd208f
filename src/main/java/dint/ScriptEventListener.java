/*
 * Single-callback interface that receives a method name and a message string.
 */
package dint;

public interface ScriptEventListener {

    void invokeMethod(String methodName, String msg);

}
