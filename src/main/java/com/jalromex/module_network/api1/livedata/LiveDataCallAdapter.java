/*
 * Adapts a Retrofit Call into a LiveData that sends its request only once an observer becomes
 * active, so building a service call costs nothing until a screen observes it. The result comes
 * back through postValue, which works from any thread and hands the value to the main thread,
 * where observers such as BaseObserver read it. A successful body is posted as it is, and every
 * failure is turned into an ApiResponse envelope carrying a code and a message.
 */
package com.jalromex.module_network.api1.livedata;

import androidx.lifecycle.LiveData;

import com.jalromex.module_network.bean.ApiResponse;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the call once, when the LiveData gets its first active observer, and posts the parsed
 * ApiResponse. An HTTP error posts an ApiResponse with the HTTP code, a network or parse failure
 * one with code -1, so both reach BaseObserverCallBack.onFail.
 */
public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<R>> {

    /**
     * The type Gson converts the body into, e.g. ApiResponse<User> for a method declared as
     * LiveData<ApiResponse<User>>.
     */
    private final Type responseType;

    LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<R> adapt(final Call<R> call) {
        return new LiveData<R>() {
            private final AtomicBoolean started = new AtomicBoolean(false);

            @Override
            protected void onActive() {
                // compareAndSet lets only the first activation enqueue the call, because a
                // Retrofit Call can be executed just once; when an observer goes inactive and then
                // active again, nothing is sent a second time.
                if (!started.compareAndSet(false, true)) {
                    return;
                }
                call.enqueue(new Callback<R>() {
                    @Override
                    public void onResponse(Call<R> call, Response<R> response) {
                        R body = response.body();
                        // A 2xx answer with no body, such as 204, also takes the error branch and
                        // is posted with code 204.
                        if (response.isSuccessful() && body != null) {
                            postValue(body);
                        } else {
                            postValue(error(response.code(), "网络请求失败(" + response.code() + ")"));
                        }
                    }

                    @Override
                    public void onFailure(Call<R> call, Throwable t) {
                        // Reached when no HTTP answer arrives or the body cannot be converted, so
                        // the code -1 can never be an HTTP status.
                        postValue(error(-1, "网络连接失败"));
                    }
                });
            }
        };
    }

    @SuppressWarnings("unchecked")
    private R error(int code, String message) {
        // The envelope carries no data; observers get only the code and the message.
        ApiResponse<Object> response = new ApiResponse<>();
        response.setCode(code);
        response.setMessage(message);
        return (R) response;
    }
}
