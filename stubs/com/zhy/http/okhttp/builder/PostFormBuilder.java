package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stand-in for zhy's form POST builder (com.zhy.http.okhttp.builder): the params are sent as a
 * form, or, once a file is added, as multipart/form-data with the files.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            // Every file part is typed application/octet-stream here; the library guesses each
            // part's type from the file name and falls back to this type.
            MediaType octetStream = MediaType.get("application/octet-stream");
            for (FileInput input : files) {
                multipart.addFormDataPart(input.key, input.filename, RequestBody.create(octetStream, input.file));
            }
            body = multipart.build();
        }
        return new RequestCall(requestBuilder(url).post(body).build(), id);
    }

    private static class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
