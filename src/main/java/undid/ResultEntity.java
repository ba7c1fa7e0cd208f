package undid;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer: a code (0 is success), a message and the payload. ResponseParser fills it
 * from the body, or sets a negative code when the call failed locally.
 */
public class ResultEntity<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private T data;

    public ResultEntity() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
