// Stand-in for the Epson Wi-Fi printer driver: a printer found by a search.
package com.epson.isv.eprinterdriver.Common;

import java.io.Serializable;

public class EpsPrinter implements Serializable {

    private final String location;
    private final String modelName;

    public EpsPrinter(String location, String modelName) {
        this.location = location;
        this.modelName = modelName;
    }

    public String getLocation() {
        return location;
    }

    public String getModelName() {
        return modelName;
    }
}
