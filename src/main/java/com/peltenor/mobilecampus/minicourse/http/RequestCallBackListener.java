/*
 * Callback for HttpRequest.doPost: onStart is an optional no-op hook, and subclasses must handle
 * the parsed result and the failure message.
 */
package com.peltenor.mobilecampus.minicourse.http;

public abstract class RequestCallBackListener<T>{
    public void onStart(){
        
    }
    
    
    
    public abstract void onSuccess(T t);
    
    public abstract void onFailure(String str);
    
}
