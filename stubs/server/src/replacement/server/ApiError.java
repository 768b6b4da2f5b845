// Stands for the app's backend (replaced here): a failed request, sent as a GenericErrorResponse
// {errorCode, message, errors:[{code, message}]} with its HTTP status.
package replacement.server;

import com.google.gson.JsonObject;
import java.util.List;

final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final String errorCode;
    final String code;

    ApiError(int status, String errorCode, String code, String message) {
        super(message);
        this.status = status;
        this.errorCode = errorCode;
        this.code = code;
    }

    static ApiError notFound(String what, String id) {
        return new ApiError(404, "NOT_FOUND", "404", what + " not found: " + id);
    }

    static ApiError badRequest(String message) {
        return new ApiError(400, "BAD_REQUEST", "400", message);
    }

    JsonObject body() {
        return Json.o("errorCode", errorCode, "message", getMessage(),
                "errors", List.of(Json.o("code", code, "message", getMessage())));
    }
}
