/*
 * Declares message dialogs prefilled with a default message, one of them aimed at a given service
 * package.
 */
package com.alrador.resolver;

public interface ISocial {
    void sendMessage_dialog(String message_default);
    void sendMessageToService_dialog(String message_default, String service_packagename);
    void sendMessageToWhatsappService_dialog(String message_default);
}
