/*
 * Single-method callback that runs some work when perform is called.
 */
package app.resources;

public interface Action {
    void perform();
}
