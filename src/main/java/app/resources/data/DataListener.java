/*
 * Callback that receives the changed TickType's event and its new value.
 */
package app.resources.data;

public interface DataListener {
    void onDataChanged(DataChangeEvent event, DataValue value);
}
