/* Stand-in for IronSource's placement (com.ironsource.mediationsdk.model): the placement a reward was earned on. */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String name;

    public Placement(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "placement " + name;
    }
}
