// Stand-in for the Bralarex barcode-printer SDK: a mutable holder for out-parameters.
package com.bralarex.sdk.barcodeprinter.util;

public class ValueHolder<T> {

    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}
