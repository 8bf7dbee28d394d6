/*
 * Declares a callback that receives a request code with parallel permission and grant-result
 * arrays.
 */
package com.alrador.resolver;

public interface IRequestPermissionsHandler {
    void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults);
}
