/*
 * Input kinds for a field, each paired with an integer code from 0 to 4.
 */
package app.ui2;

/**
 * 字段输入类型的枚举. 
 */
public enum InputType {

    Normal(0),
    
    NumberWithDot(1), NumberOnly(2), Password(3), NumberWithDotAs000(4);

    public int value = Integer.MIN_VALUE;

    private InputType(int value) {
        this.value = value;
    }
}
