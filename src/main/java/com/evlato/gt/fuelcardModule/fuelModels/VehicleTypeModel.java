package com.evlato.gt.fuelcardModule.fuelModels;

/**
 * One vehicle type offered when a fuel card is requested: its short name ("HCV") and its
 * description ("(Heavy Commercial Vehicle)").
 */
public class VehicleTypeModel {

	private String name;

	private String type;

	private boolean selected;

	public VehicleTypeModel(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
