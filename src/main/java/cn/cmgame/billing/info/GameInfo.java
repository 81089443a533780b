/*
 * Holds the game-level billing data returned by the service: names, type, support phone number and
 * a list of ConsumerCodeInfo entries. createDescriptor registers each field under a lowercase key,
 * using TAG as the descriptor name. Its accessors write the fields directly rather than going
 * through the setters.
 */
package cn.cmgame.billing.info;

import cn.cmgame.sdk.field.ListField;
import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.resource.BaseResource;
import cn.cmgame.sdk.resource.ResourceDescriptor;

import java.util.List;

public class GameInfo extends BaseResource {
	
	/**
	 * Used as the descriptor name in createDescriptor.
	 */
	public static final String TAG = "gameinfo";

	/**
	 * This field is package-private and has no setter, so outside this package it can only be
	 * filled through the "consumercodelist" descriptor entry. getConsumerCodeList returns this
	 * same list reference, which is null until then.
	 */
	List<ConsumerCodeInfo> consumerCodeList;
	
	private String gameName;
	
	private String cpName;
	
	private String gameCpName;
	
	private String gameType;
	
	private String customerServiceTel;

	public void setGameCpName(String gameCpName) {
		this.gameCpName = gameCpName;
	}
	
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setCustomerServiceTel(String customerServiceTel) {
		this.customerServiceTel = customerServiceTel;
	}

	public void setGameType(String gameType) {
		this.gameType = gameType;
	}

	public void setCpName(String cpName) {
		this.cpName = cpName;
	}
	
	public String getGameCpName() {
		return gameCpName;
	}

	public String getGameName() {
		return gameName;
	}

	public String getCustomerServiceTel() {
		return customerServiceTel;
	}

	public String getGameType() {
		return gameType;
	}

	public String getCpName() {
		return cpName;
	}

	public List<ConsumerCodeInfo> getConsumerCodeList() {
		return this.consumerCodeList;
	}

	public static ResourceDescriptor createDescriptor() {

		// createInstance gives an empty GameInfo for the field setters to populate. Every field
		// except consumerCodeList also has a public setter.
		ResourceDescriptor descriptor = new ResourceDescriptor(GameInfo.class, TAG) {

			@Override
			public BaseResource createInstance() {
				return new GameInfo();
			}
		};
		// The element class passed to ListField must match the unchecked cast to
		// List<ConsumerCodeInfo> in the setter.
		descriptor.getFieldMap().put("consumercodelist", new ListField(ConsumerCodeInfo.class) {

			@Override
			public void setValue(BaseResource obj, List<?> items) {
				((GameInfo) obj).consumerCodeList = (List<ConsumerCodeInfo>) items;
			}

			@Override
			public List<? extends BaseResource> getValue(BaseResource obj) {
				return ((GameInfo) obj).consumerCodeList;
			}
		});
		descriptor.getFieldMap().put("gamename", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameInfo) obj).gameName = value;
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((GameInfo) obj).gameName;
			}
		});
		descriptor.getFieldMap().put("cpname", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameInfo) obj).cpName = value;
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((GameInfo) obj).cpName;
			}
		});
		descriptor.getFieldMap().put("gamecpname", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameInfo) obj).gameCpName = value;
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((GameInfo) obj).gameCpName;
			}
		});
		descriptor.getFieldMap().put("gametype", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameInfo) obj).gameType = value;
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((GameInfo) obj).gameType;
			}
		});
		descriptor.getFieldMap().put("customerservicetel", new StringField() {
			@Override
			public void setValue(BaseResource obj, String value) {
				((GameInfo) obj).customerServiceTel = value;
			}

			@Override
			public String getValue(BaseResource obj) {
				return ((GameInfo) obj).customerServiceTel;
			}
		});
		return descriptor;
	}
	
}
