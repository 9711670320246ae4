package app.ui.task;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface ClickCallback {
}
