/*
 * Target of Gson parsing for one wallet history entry. Each field is filled from the JSON key in
 * its SerializedName annotation, so a missing key leaves that field null. Most values are strings,
 * but balance and openingBalance are typed Object, so their Java type follows whatever the JSON
 * holds. Beyond the credit/debit model it also carries beneficiary, direction, lane, tollId and
 * openingBalance.
 */
package com.evlato.gt.fastagModule.fastagModelClasses;

import com.google.gson.annotations.SerializedName;

public class WalletTransactionHistoryForAll{

	/**
	 * The amount arrives as text, unlike balance, so numeric use needs parsing and fails on an
	 * empty or non-numeric value.
	 */
	@SerializedName("amount")
	private String amount;

	/**
	 * With an Object field, Gson's default handling turns a JSON number into a Double, a JSON
	 * string into a String and null into null. For example, "balance": 150 becomes Double 150.0,
	 * while "balance": "150.00" stays a String, so callers must check the type before casting.
	 */
	@SerializedName("balance")
	private Object balance;

	@SerializedName("beneficiary")
	private String beneficiary;

	@SerializedName("cardType")
	private String cardType;

	@SerializedName("channel")
	private String channel;

	/**
	 * direction is read from its own key next to type. The two are separate fields and nothing
	 * here derives one from the other.
	 */
	@SerializedName("direction")
	private String direction;

	@SerializedName("externalId")
	private String externalId;

	@SerializedName("kitNo")
	private String kitNo;

	@SerializedName("lane")
	private String lane;

	/**
	 * Parsed the same way as balance, so it may hold a Double, a String or null depending on the
	 * JSON.
	 */
	@SerializedName("openingBalance")
	private Object openingBalance;

	@SerializedName("otherPartyName")
	private String otherPartyName;

	@SerializedName("retrivalReferenceNo")
	private String retrivalReferenceNo;

	@SerializedName("serialNo")
	private String serialNo;

	@SerializedName("tollId")
	private String tollId;

	@SerializedName("tollReaderDate")
	private String tollReaderDate;

	@SerializedName("truckNo")
	private String truckNo;

	@SerializedName("txnDate")
	private String txnDate;

	@SerializedName("txnRef")
	private String txnRef;

	@SerializedName("type")
	private String type;

	public void setKitNo(String kitNo){
		this.kitNo = kitNo;
	}

	public String getKitNo(){
		return kitNo;
	}

	public void setAmount(String amount){
		this.amount = amount;
	}

	public String getAmount(){
		return amount;
	}

	public void setCardType(String cardType){
		this.cardType = cardType;
	}

	public String getCardType(){
		return cardType;
	}

	public void setChannel(String channel){
		this.channel = channel;
	}

	public String getChannel(){
		return channel;
	}

	public void setExternalId(String externalId){
		this.externalId = externalId;
	}

	public String getExternalId(){
		return externalId;
	}

	public void setTxnRef(String txnRef){
		this.txnRef = txnRef;
	}

	public String getTxnRef(){
		return txnRef;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return type;
	}

	public void setTollReaderDate(String tollReaderDate){
		this.tollReaderDate = tollReaderDate;
	}

	public String getTollReaderDate(){
		return tollReaderDate;
	}

	public void setSerialNo(String serialNo){
		this.serialNo = serialNo;
	}

	public String getSerialNo(){
		return serialNo;
	}

	/**
	 * Any object is accepted, so a caller can store a value whose type differs from what Gson
	 * would produce. Readers of getBalance must handle each type they might meet.
	 */
	public void setBalance(Object balance){
		this.balance = balance;
	}

	public Object getBalance(){
		return balance;
	}

	public void setBeneficiary(String beneficiary){
		this.beneficiary = beneficiary;
	}

	public String getBeneficiary(){
		return beneficiary;
	}

	public void setTollId(String tollId){
		this.tollId = tollId;
	}

	public String getTollId(){
		return tollId;
	}

	public void setTruckNo(String truckNo){
		this.truckNo = truckNo;
	}

	public String getTruckNo(){
		return truckNo;
	}

	public void setRetrivalReferenceNo(String retrivalReferenceNo){
		this.retrivalReferenceNo = retrivalReferenceNo;
	}

	public String getRetrivalReferenceNo(){
		return retrivalReferenceNo;
	}

	/**
	 * Like setBalance, this accepts any type, so getOpeningBalance can return whatever was last
	 * stored here.
	 */
	public void setOpeningBalance(Object openingBalance){
		this.openingBalance = openingBalance;
	}

	public Object getOpeningBalance(){
		return openingBalance;
	}

	public void setTxnDate(String txnDate){
		this.txnDate = txnDate;
	}

	public String getTxnDate(){
		return txnDate;
	}

	public void setLane(String lane){
		this.lane = lane;
	}

	public String getLane(){
		return lane;
	}

	public void setOtherPartyName(String otherPartyName){
		this.otherPartyName = otherPartyName;
	}

	public String getOtherPartyName(){
		return otherPartyName;
	}

	public void setDirection(String direction){
		this.direction = direction;
	}

	public String getDirection(){
		return direction;
	}
}
