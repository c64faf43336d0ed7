package app.model;

/**
 * Error body mapped by the annotated keys.
 */
public class ErrorResponse {
    @t9.b_2("status")
    public String status;

    @t9.b_2("error")
    public String error;
}
