/*
 * Serializable pair of an id and a name, both strings held as given through plain getters and
 * setters.
 */
package com.jalrivo.dhub.Bean;

import java.io.Serializable;

public class LocationsBean implements Serializable {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
