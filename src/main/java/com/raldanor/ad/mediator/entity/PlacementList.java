package com.raldanor.ad.mediator.entity;

import java.util.ArrayList;
import java.util.List;

/** The mediation config: its version and its placements. */
public class PlacementList {
    public String version = "";
    public List<Placement> placements = new ArrayList<>();
}
