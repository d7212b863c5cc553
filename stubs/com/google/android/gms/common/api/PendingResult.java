// Stand-in for Play services' PendingResult: a Result handed to a callback once known.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {

    void setResultCallback(ResultCallback<? super R> callback);
}
