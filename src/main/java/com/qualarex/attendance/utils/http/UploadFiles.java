/*
 * Uploads a list of files plus metadata in one multipart request through App.kqApi and reports the
 * result to a single UploadCall listener held on the eagerly created singleton. The token is read
 * from shared preferences under the key "token". Each file becomes an octet-stream part, and Id,
 * FileType and Model go as extra parts. The listener must be set through setUploadCall before a
 * response arrives, since both callbacks call it without a null check. Because the field is
 * shared, a later setUploadCall also redirects results of uploads still in progress.
 */
package com.qualarex.attendance.utils.http;

import android.content.Context;

import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.EmptyResponse;
import com.qualarex.attendance.utils.UtilSP;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UploadFiles {
    private static UploadFiles netManager = new UploadFiles();
    public UploadCall callBack;

    private UploadFiles() {

    }

    public static UploadFiles getInstance() {
        return netManager;
    }

    public UploadFiles uploadFiles(Context context, List<File> filePaths, String id, int fileType, String model) {
        // Falls back to an empty string when no token is stored.
        String token = (String) UtilSP.get(context, "token", "");
        Map<String, String> params = new HashMap<>();
        params.put("Id", id);
        params.put("FileType", String.valueOf(fileType));
        params.put("Model", model);

        Map<String, RequestBody> bodyMap = new HashMap<>();
        // Parts are named file0, file1 and so on in list order; an empty list sends only the
        // metadata.
        for (int i = 0; i < filePaths.size(); i++) {
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), filePaths.get(i));
            bodyMap.put("file" + i, body);
        }

        App.kqApi.uploadFiles(token, bodyMap,params).enqueue(new Callback<EmptyResponse>() {
            @Override
            public void onResponse(Call<EmptyResponse> call, Response<EmptyResponse> response) {
                // Retrofit also calls this for HTTP error statuses; those are reported as failures.
                if (response.isSuccessful()) {
                    callBack.onSuccess(response.body());
                } else {
                    callBack.onFail(new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<EmptyResponse> call, Throwable t) {
                callBack.onFail(t);
            }
        });
        // Returns the singleton so that setUploadCall can be chained straight after starting the
        // upload.
        return netManager;
    }

    public void setUploadCall(UploadFiles.UploadCall callBack) {
        this.callBack = callBack;
    }

    public interface UploadCall {
        void onSuccess(EmptyResponse response);

        void onFail(Throwable t);
    }
}
