/*
 * Holds one int that is set once in the constructor; no method here changes it.
 */
package com.talsaria.wangfeng.wifimanage.bus;

public class IntValue {

    private int value;

    public IntValue(int value) {
        this.value = value;
    }

}
