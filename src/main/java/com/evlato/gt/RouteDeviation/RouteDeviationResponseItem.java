/*
 * Holds one route deviation trip as Gson parses it, with each field bound to its server key
 * through @SerializedName. The detail screen rebuilds it from an intent extra, and the vehicle
 * list adapter binds it to rows. Every getter returns its stored value except getInvoicedate,
 * which reformats the raw date text for display. A numeric key missing from the JSON leaves its
 * field at 0.
 */
package com.evlato.gt.RouteDeviation;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RouteDeviationResponseItem{

	/**
	 * Sent as "companyId" in the detail request.
	 */
	@SerializedName("book_companyid")
	private int bookCompanyid;

	@SerializedName("company_id")
	private int companyId;

	@SerializedName("consignee")
	private String consignee;

	@SerializedName("dest_tracknumb")
	private long destTracknumb;

	@SerializedName("destcode")
	private String destcode;

	@SerializedName("destination")
	private String destination;

	@SerializedName("dist_actual")
	private double distActual;

	@SerializedName("distance")
	private double distance;

	@SerializedName("forwarder")
	private String forwarder;

	/**
	 * The list adapter compares this case-insensitively with "Yes" and "No" to colour a row; any
	 * other value, including null, gets the neutral colour.
	 */
	@SerializedName("HMSIRouteFollow")
	private String hMSIRouteFollow;

	@SerializedName("invoice")
	private String invoice;

	@SerializedName("invoicedate")
	private String invoicedate;

	@SerializedName("lastlocation")
	private String lastlocation;

	/**
	 * The key contains parentheses, so it cannot match a Java field name without the explicit
	 * mapping. The detail screen shows this text and skips the milestone request when it is null
	 * or contains "0/0".
	 */
	@SerializedName("MilestonesHit(Milestones)")
	private String milestonesHitMilestones;

	@SerializedName("origin")
	private String origin;

	@SerializedName("origincode")
	private String origincode;

	/**
	 * Sent as "tracknumber" in both the detail request and the milestone request, and shown as the
	 * trip id in the list.
	 */
	@SerializedName("tracknumb")
	private long tracknumb;

	@SerializedName("vehicle_id")
	private int vehicleId;

	@SerializedName("vehicle_name")
	private String vehicleName;

	@SerializedName("dest_status")
	private String dest_status;

	public String getDest_status() {
		return dest_status;
	}

	public void setDest_status(String dest_status) {
		this.dest_status = dest_status;
	}

	public int getBookCompanyid() {
		return bookCompanyid;
	}

	public void setBookCompanyid(int bookCompanyid) {
		this.bookCompanyid = bookCompanyid;
	}

	public void setLastlocation(String lastlocation){
		this.lastlocation = lastlocation;
	}

	public String getLastlocation(){
		return lastlocation;
	}

	public void setConsignee(String consignee){
		this.consignee = consignee;
	}

	public String getConsignee(){
		return consignee;
	}

	public void setCompanyId(int companyId){
		this.companyId = companyId;
	}

	public int getCompanyId(){
		return companyId;
	}

	public void setDistance(double distance){
		this.distance = distance;
	}

	public double getDistance(){
		return distance;
	}

	public void setDestTracknumb(long destTracknumb){
		this.destTracknumb = destTracknumb;
	}

	public long getDestTracknumb(){
		return destTracknumb;
	}

	public void setOrigin(String origin){
		this.origin = origin;
	}

	public String getOrigin(){
		return origin;
	}

	public void setDestination(String destination){
		this.destination = destination;
	}

	public String getDestination(){
		return destination;
	}

	public void setTracknumb(long tracknumb){
		this.tracknumb = tracknumb;
	}

	public long getTracknumb(){
		return tracknumb;
	}

	public void setOrigincode(String origincode){
		this.origincode = origincode;
	}

	public String getOrigincode(){
		return origincode;
	}

	public void setHMSIRouteFollow(String hMSIRouteFollow){
		this.hMSIRouteFollow = hMSIRouteFollow;
	}

	public String getHMSIRouteFollow(){
		return hMSIRouteFollow;
	}

	public void setMilestonesHitMilestones(String milestonesHitMilestones){
		this.milestonesHitMilestones = milestonesHitMilestones;
	}

	public String getMilestonesHitMilestones(){
		return milestonesHitMilestones;
	}

	public void setDestcode(String destcode){
		this.destcode = destcode;
	}

	public String getDestcode(){
		return destcode;
	}

	public void setForwarder(String forwarder){
		this.forwarder = forwarder;
	}

	public String getForwarder(){
		return forwarder;
	}

	public void setInvoice(String invoice){
		this.invoice = invoice;
	}

	public String getInvoice(){
		return invoice;
	}

	public void setDistActual(double distActual){
		this.distActual = distActual;
	}

	public double getDistActual(){
		return distActual;
	}

	public void setVehicleId(int vehicleId){
		this.vehicleId = vehicleId;
	}

	public int getVehicleId(){
		return vehicleId;
	}

	public void setInvoicedate(String invoicedate){
		this.invoicedate = invoicedate;
	}

	/**
	 * Returns the invoice date reformatted from "yyyy-MM-dd'T'HH:mm:ss" to "dd MMM yyyy". It
	 * returns an empty string for null and the raw text when parsing fails.
	 */
	public String getInvoicedate(){
		// New format objects are made on every call, because SimpleDateFormat keeps mutable state
		// and is not thread-safe to share.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date datetime = null;
		if (invoicedate == null) {
			return "";
		}
		try {
			// parse(String) reads from the start of the text and may ignore anything after the
			// seconds. Text that does not match at the start throws ParseException, and the raw
			// value is returned.
			datetime = inputFormat.parse(invoicedate);
		} catch (ParseException e) {
			e.printStackTrace();
			return invoicedate;
		}

		// The month abbreviation follows the device's default locale.
		SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
		String date = outputFormat.format(datetime);

		return date;
	}

	public void setVehicleName(String vehicleName){
		this.vehicleName = vehicleName;
	}

	public String getVehicleName(){
		return vehicleName;
	}
}
