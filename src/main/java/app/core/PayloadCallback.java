/*
 * Single-method callback that receives an int code, a Throwable and a byte array together.
 */
package app.core;

public interface PayloadCallback {

    void onPayloadResult(int code, Throwable t, byte[] result);
}
