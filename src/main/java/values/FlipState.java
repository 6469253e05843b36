/*
 * Mutable holder of the indicator shape's two x edges. Both start at 0, and the setters store any
 * value without checking order or range.
 */
package values;

/**
 * Start and end edge (x coordinates) of the moving indicator shape.
 */
public class FlipState {
    private int startEdge;
    private int endEdge;

    public int getStartEdge() {
        return startEdge;
    }

    public void setStartEdge(int startEdge) {
        this.startEdge = startEdge;
    }

    public int getEndEdge() {
        return endEdge;
    }

    public void setEndEdge(int endEdge) {
        this.endEdge = endEdge;
    }
}
