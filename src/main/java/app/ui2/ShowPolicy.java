/*
 * Display policies, each paired with an integer code from 0 to 3.
 */
package app.ui2;

public enum ShowPolicy {
    
    Never(0), Always(1), WhileEditing(2), UnlessEditing(3);

    public int value = Integer.MIN_VALUE;

    private ShowPolicy(int value) {
        this.value = value;
    }

}
