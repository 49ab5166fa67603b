/*
 * Stand-in for com.lzy.okgo.request.base.Request (OkGo library, not served by any registry here). Holds only the
 * members the app calls: headers(key, value), tag(tag), isMultipart(b), params(key, file, fileName) and
 * execute(StringCallback). execute sends a real POST with OkHttp 3 (multipart/form-data when it carries files) and
 * reports to the callback on the main thread.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<Object[]> fileParams = new ArrayList<>(); // {key, File, fileName}
    private Object tag;
    private boolean isMultipart;

    protected Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        // The tag is only passed on to the OkHttp request in execute. OkGo keeps it so that
        // OkGo.getInstance().cancelTag(tag) can cancel the request, but nothing here cancels by
        // tag.
        this.tag = tag;
        return (R) this;
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R params(String key, File file, String fileName) {
        fileParams.add(new Object[]{key, file, fileName});
        return (R) this;
    }

    // Only a StringCallback is accepted here, while OkGo's execute takes any Callback of the
    // request's result type.
    public void execute(final StringCallback callback) {
        boolean multipart = isMultipart || !fileParams.isEmpty();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // A multipart body names its own Content-Type (with the boundary).
            if (!(multipart && "Content-Type".equalsIgnoreCase(header.getKey()))) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        builder.post(new ProgressBody(body(multipart), callback));
        final Request<String, ? extends Request> self = (Request<String, ? extends Request>) (Request) this;
        OkGo.runOnMain(() -> callback.onStart(self));
        OkGo.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(callback, new Response<String>(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
                    final Progress done = new Progress(bytes.length, bytes.length);
                    OkGo.runOnMain(() -> callback.downloadProgress(done));
                    String text = new String(bytes, "UTF-8");
                    finish(callback, response.isSuccessful() ? new Response<String>(text, null)
                            : new Response<String>(text, new IOException("HTTP " + response.code() + " " + response.message())));
                } catch (IOException e) {
                    finish(callback, new Response<String>(null, e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void finish(final StringCallback callback, final Response<String> result) {
        OkGo.runOnMain(() -> {
            if (result.getException() == null) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
            callback.onFinish();
        });
    }

    private RequestBody body(boolean multipart) {
        if (!multipart || fileParams.isEmpty()) {
            return new FormBody.Builder().build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] param : fileParams) {
            String fileName = (String) param[2];
            String mime = URLConnection.guessContentTypeFromName(fileName);
            MediaType type = MediaType.parse(mime == null ? "application/octet-stream" : mime);
            builder.addFormDataPart((String) param[0], fileName, RequestBody.create(type, (File) param[1]));
        }
        return builder.build();
    }

    /** Counts the bytes written and reports them to uploadProgress, at most every PROGRESS_INTERVAL_MS and at the end. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final StringCallback callback;

        ProgressBody(RequestBody delegate, StringCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS || written == total) {
                        lastReport = now;
                        final Progress progress = new Progress(written, total);
                        OkGo.runOnMain(() -> callback.uploadProgress(progress));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
