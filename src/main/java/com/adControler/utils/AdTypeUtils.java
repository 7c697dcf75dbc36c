package com.adControler.utils;

public class AdTypeUtils {
    /**
     * The type a closed ad reports; OpenAdUnit reports ETOpen.
     */
    public enum AdType {
        ETOpen
    }
}
