/*
 * Runs in-app purchases through Drateno4GameSmsPay and keeps which items were bought as static
 * flags, saved to a private file. The static Purchase* entry points turn a request into a Message
 * code, plus an optional item id under the PRESTIGE key, and post it to the handler. The handler
 * starts the payment for a fixed product id. Its listener then sets the matching flag, calls
 * saveData and, for some products, reports the result to InAppPurchaseWrapper. readData restores
 * the flags in the same order saveData writes them, and the remaining static helpers derive a
 * channel id, a sound setting and the exit flow from the SDK's channel names.
 */
package com.drateno;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hg.android.cocos2dx.hgext.InAppPurchaseWrapper;
import com.hg.android.cocos2dx.hgext.Main;
import com.drateno.sdk.game.Drateno4GameBasic;
import com.drateno.sdk.game.Drateno4GameSmsPay;
import com.drateno.sdk.game.Drateno4GameSmsPayListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The static Purchase* methods reach the instance held in Main.getInstance().yodo1local, but the
 * flags are static, so readData and saveData on any instance act on the same values.
 */
public class Yodo1Local {

	/**
	 * Channel names compared against names the SDK returns: cmcc and telecom select channel ids 2
	 * and 1 in getChannelId, and the other five form the common group.
	 */
	private static final String publishName_cmcc = "cmcc";
	private static final String publishName_telecom = "telecom";
	private static final String publishName_sxsd = "sxsd";
	private static final String publishName_uc = "uc";
	private static final String publishName_91android = "91android";
	private static final String publishName_wdj = "wdj";
	private static final String publishName_js = "js";
	
	/**
	 * Bundle key under which sendMsg stores the item id and the handler reads it back; both sides
	 * must use this same key.
	 */
	private final String prestlge = "PRESTIGE";
	/**
	 * Ownership flags read by the getIs* getters; only the thirteen from isDoublePrestige onward
	 * go through saveData and readData, and isSmallPrestige and isBigPrestige are never set in
	 * this class.
	 */
	public static boolean isSmallPrestige = false;
	public static boolean isBigPrestige = false;
	public static boolean isDoublePrestige = false;
	public static boolean isShovel = false;
	public static boolean isFastForward = false;
	public static boolean isDoubleExe = false;
	public static boolean isBuildVault = false;
	public static boolean isBuildCarpenter = false;
	
	public static boolean isSpaceKey_1_1 = false;
	public static boolean isSpaceKey_1_2 = false;
	public static boolean isSpaceKey_1_3 = false;
	public static boolean isSpaceKey_2_1 = false;
	public static boolean isSpaceKey_2_2 = false;
	public static boolean isSpaceKey_2_3 = false;
	public static boolean isSpaceKey_2_4 = false;
	
	AlertDialog dialog;
	/**
	 * Message.what codes sent by sendMsg and switched on by the handler; any other value falls to
	 * default and does nothing.
	 */
	public final static int SMALL_PRESTIGE_PAYMENT = 1;
	public final static int BIG_PRESTIGE_PAYMENT = 2;
	public final static int DOUBLE_PRESTIGE_PAYMENT = 3;
	public final static int SHOVEL_PAYMENT = 4;
	public final static int FAST_FORWARD_PAYMENT = 5;
	public final static int DOUBLE_EXE_PAYMENT = 6;
	public final static int BUILD_VAULT_PAYMENT = 7;
	public final static int BUILD_CARPENTER_PAYMENT = 8;
	
	/**
	 * Codes 9 to 15 are the seven space keys, which PurchaseSpaceKey maps from (group, index)
	 * pairs; all seven buy the same product_space_key.
	 */
	public final static int SPACE_KEY_1_1_PAYMENT = 9;
	public final static int SPACE_KEY_1_2_PAYMENT = 10;
	public final static int SPACE_KEY_1_3_PAYMENT = 11;
	public final static int SPACE_KEY_2_1_PAYMENT = 12;
	public final static int SPACE_KEY_2_2_PAYMENT = 13;
	public final static int SPACE_KEY_2_3_PAYMENT = 14;
	public final static int SPACE_KEY_2_4_PAYMENT = 15;
	
	/**
	 * Main activity used as the Context for openFileInput and openFileOutput in readData and
	 * saveData.
	 */
	private Main instance;
	public Yodo1Local(Main instance){
		this.instance = instance;
	}
	
	/**
	 * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
	 * this object, and every payment starts on that thread whichever thread called sendMsg.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Item ids read from the message Bundle and captured by the listeners; getString gives
			// null when the message was sent without one.
			String itemIdPresting;
			String itemIdDouble;
			String itemIdEXE;
			String itemIdNothing;
			switch (msg.what) {
			// Small and big prestige share one path where only the product id differs: no flag is
			// set, nothing is saved, and the outcome is only reported to InAppPurchaseWrapper with
			// the item id.
			case SMALL_PRESTIGE_PAYMENT:
			case BIG_PRESTIGE_PAYMENT:
				itemIdPresting = msg.getData().getString(prestlge);
				String productid = "";
				if(msg.what == SMALL_PRESTIGE_PAYMENT){
					productid = "product_small_prestige";
				}else if(msg.what == BIG_PRESTIGE_PAYMENT){
					productid = "product_big_prestige";
				}
				Drateno4GameSmsPay.getInstance().startPay(Main.getInstance(), productid,
						new Drateno4GameSmsPayListener() {

							// Cancel and failure are reported alike, as a failed transaction for
							// the same item id.
							@Override
							public void onCanceled() {
								InAppPurchaseWrapper.sharedInstance().onFailedTransaction(itemIdPresting);
							}

							@Override
							public void onFailed() {
								InAppPurchaseWrapper.sharedInstance().onFailedTransaction(itemIdPresting);
							}

							@Override
							public void onSuccess() {
								InAppPurchaseWrapper.sharedInstance().onCompleteTransaction(itemIdPresting);
							}
						});
				break;
			// Double prestige, fast forward and double exe follow one pattern: cancel or failure
			// clears the flag, while success sets it, persists all flags and then reports
			// completion with the item id from the Bundle.
			case DOUBLE_PRESTIGE_PAYMENT:
				itemIdDouble = msg.getData().getString(prestlge);
				Drateno4GameSmsPay.getInstance().startPay(Main.getInstance(), "product_double_prestige",
						new Drateno4GameSmsPayListener() {

							@Override
							public void onCanceled() {
								isDoublePrestige = false;
								InAppPurchaseWrapper.sharedInstance().onFailedTransaction(itemIdDouble);
							}

							@Override
							public void onFailed() {
								isDoublePrestige = false;
								InAppPurchaseWrapper.sharedInstance().onFailedTransaction(itemIdDouble);
							}

							@Override
							public void onSuccess() {
								isDoublePrestige = true;
								// Saved before completion is reported, so the flag is already
								// written to the file when InAppPurchaseWrapper is told of the
								// success.
								saveData();	
								InAppPurchaseWrapper.sharedInstance().onCompleteTransaction(itemIdDouble);
							}
						});
				break;
			// Shovel has no item id and reports nothing to InAppPurchaseWrapper; cancel and
			// failure leave the flag untouched, and success sets and saves it.
			case SHOVEL_PAYMENT:
				Drateno4GameSmsPay.getInstance().startPay(Main.getInstance(), "product_shovel",
						new Drateno4GameSmsPayListener() {
							@Override
							public void onCanceled() {
							}

							@Override
							public void onFailed() {
							}

							@Override
							public void onSuccess() {
								isShovel = true;
								saveData();	
							}
						});
				break;
			case FAST_FORWARD_PAYMENT:
				itemIdNothing = msg.getData().getString(prestlge);
				Drateno4GameSmsPay.getInstance().startPay(Main.getInstance(), "product_fast_forward",
						new Drateno4GameSmsPayListener() {
					@Override
					public void onCanceled() {
						isFastForward = false;
						InAppPurchaseWrapper.sharedInstance().onFailedTransaction(itemIdNothing);
					}
					
					@Override
					public void onFailed() {
						isFastForward = false;
						InAppPurchaseWrapper.sharedInstance().onFailedTransaction(itemIdNothing);
					}
					
					@Override
					public void onSuccess() {
						isFastForward = true;
						saveData();	
						InAppPurchaseWrapper.sharedInstance().onCompleteTransaction(itemIdNothing);
					}
					 });
				break;
			case DOUBLE_EXE_PAYMENT:
				itemIdEXE = msg.getData().getString(prestlge);
				Drateno4GameSmsPay.getInstance().startPay(Main.getInstance(), "product_double_exe",
						new Drateno4GameSmsPayListener() {
					@Override
					public void onCanceled() {
						System.out.println("1111111111111111111111=========onCanceled");
						isDoubleExe = false;
						InAppPurchaseWrapper.sharedInstance().onFailedTransaction(itemIdEXE);
					}
					
					@Override
					public void onFailed() {
						System.out.println("1111111111111111111111=========onFailed");
						isDoubleExe = false;
						InAppPurchaseWrapper.sharedInstance().onFailedTransaction(itemIdEXE);
					}
					
					@Override
					public void onSuccess() {
						System.out.println("1111111111111111111111===========onSuccess");
						isDoubleExe = true;
						saveData();	
						InAppPurchaseWrapper.sharedInstance().onCompleteTransaction(itemIdEXE);
					}
				});
				break;
			// Vault and carpenter both buy product_build_key; saveMsg remembers which code started
			// the payment so onSuccess knows which flag to set.
			case BUILD_VAULT_PAYMENT:
			case BUILD_CARPENTER_PAYMENT:
				saveMsg = msg.what;
				Drateno4GameSmsPay.getInstance().startPay(Main.getInstance(), "product_build_key",
						new Drateno4GameSmsPayListener() {

							@Override
							public void onCanceled() {
							
							}

							@Override
							public void onFailed() {
								
							}

							@Override
							public void onSuccess() {
								// Any saved code other than BUILD_CARPENTER_PAYMENT sets the vault
								// flag.
								if(saveMsg == BUILD_CARPENTER_PAYMENT){
									isBuildCarpenter = true;
								}else{
									isBuildVault = true;
								}
								saveData();	
							}
						});
				break;
			case SPACE_KEY_1_1_PAYMENT:
			case SPACE_KEY_1_2_PAYMENT:
			case SPACE_KEY_1_3_PAYMENT:
			case SPACE_KEY_2_1_PAYMENT:
			case SPACE_KEY_2_2_PAYMENT:
			case SPACE_KEY_2_3_PAYMENT:
			case SPACE_KEY_2_4_PAYMENT:
				// The code is kept in saveMsg and compared in onSuccess to pick one of the seven
				// flags; for example, PurchaseSpaceKey(2, 3) sends 14, so success sets
				// isSpaceKey_2_3.
				saveMsg = msg.what;
				System.out.println("222===="+msg.what+","+saveMsg);
				Drateno4GameSmsPay.getInstance().startPay(Main.getInstance(), "product_space_key",
				new Drateno4GameSmsPayListener() {
					
					@Override
					public void onCanceled() {}
					
					@Override
					public void onFailed() {}
					
					@Override
					public void onSuccess() {
						if(saveMsg == SPACE_KEY_1_1_PAYMENT){
							isSpaceKey_1_1 = true;
						}else if(saveMsg == SPACE_KEY_1_2_PAYMENT){
							isSpaceKey_1_2 = true;
						}else if(saveMsg == SPACE_KEY_1_3_PAYMENT){
							isSpaceKey_1_3 = true;
						}else if(saveMsg == SPACE_KEY_2_1_PAYMENT){
							isSpaceKey_2_1 = true;
						}else if(saveMsg == SPACE_KEY_2_2_PAYMENT){
							isSpaceKey_2_2 = true;
						}else if(saveMsg == SPACE_KEY_2_3_PAYMENT){
							isSpaceKey_2_3 = true;
						}else if(saveMsg == SPACE_KEY_2_4_PAYMENT){
							isSpaceKey_2_4 = true;
						}
						
						saveData();	
					}
				});				

				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Build key purchases carry no item id, so they use the one-argument sendMsg.
	 */
	public static void PurchaseBuildCarpenter() {
		Main.getInstance().yodo1local.sendMsg(BUILD_CARPENTER_PAYMENT);
	}

	public static void PurchaseBuildVault() {
		Main.getInstance().yodo1local.sendMsg(BUILD_VAULT_PAYMENT);
	}

	/**
	 * These two pass the item id string that the handler later hands back to InAppPurchaseWrapper.
	 */
	public static void PurchaseDoubleExe() {
		Main.getInstance().yodo1local.sendMsg(DOUBLE_EXE_PAYMENT, "com.hg.townsmen7.xp_buff_x2");
	}

	public static void PurchaseFastForward() {
		Main.getInstance().yodo1local.sendMsg(FAST_FORWARD_PAYMENT, "com.hg.townsmen7.fast_forward");
	}

	public static void PurchaseShovel() {
		Main.getInstance().yodo1local.sendMsg(SHOVEL_PAYMENT);
	}

	/**
	 * Only group 1 with index 1 to 3 and group 2 with index 1 to 4 send a code; any other pair,
	 * such as (1, 4) or (3, 1), starts no payment.
	 */
	public static void PurchaseSpaceKey(int group, int index) {
		if(group == 1 && index == 1){
			Main.getInstance().yodo1local.sendMsg(SPACE_KEY_1_1_PAYMENT);
		}else if(group == 1 && index == 2){
			Main.getInstance().yodo1local.sendMsg(SPACE_KEY_1_2_PAYMENT);
		}else if(group == 1 && index == 3){
			Main.getInstance().yodo1local.sendMsg(SPACE_KEY_1_3_PAYMENT);
		}else if(group == 2 && index == 1){
			Main.getInstance().yodo1local.sendMsg(SPACE_KEY_2_1_PAYMENT);
		}else if(group == 2 && index == 2){
			Main.getInstance().yodo1local.sendMsg(SPACE_KEY_2_2_PAYMENT);
		}else if(group == 2 && index == 3){
			Main.getInstance().yodo1local.sendMsg(SPACE_KEY_2_3_PAYMENT);
		}else if(group == 2 && index == 4){
			Main.getInstance().yodo1local.sendMsg(SPACE_KEY_2_4_PAYMENT);
		}
	}

	/**
	 * Posts only the code, so the handler's getData yields an empty Bundle, which the cases for
	 * codes without an item id never read.
	 */
	public void sendMsg(int msg){
		Message msg1 = new Message();
		msg1.what = msg;
		handler.sendMessage(msg1);
	}
	
	/**
	 * Stores productid under the PRESTIGE key; the handler passes it to InAppPurchaseWrapper as
	 * the item id, while startPay gets the fixed product ids written in the handler.
	 */
	public void sendMsg(int msg, String productid){
		Message msg1 = new Message();
		Bundle data = new Bundle();
		data.putString(prestlge, productid);
		msg1.setData(data);
		msg1.what = msg;
		handler.sendMessage(msg1);
	}

	/**
	 * Code of the last build or space key payment started; the handler writes it and the onSuccess
	 * of that payment reads it.
	 */
	private int saveMsg = 0;
	
	/**
	 * Private app file holding the thirteen persisted flags, one byte each as written by
	 * DataOutputStream.writeBoolean, so a full save is thirteen bytes.
	 */
	private final String savename = "towns7.txt";
	/**
	 * Reads the flags in the exact order saveData writes them, so any change to one method needs
	 * the same change in the other or values land in the wrong flags. With no file yet,
	 * FileNotFoundException is caught and every flag keeps its current value. A shorter file ends
	 * in an EOFException, so flags read before it take file values and the rest stay unchanged.
	 */
	public void readData(){
			try {
				FileInputStream savefis = instance.openFileInput(savename);
				DataInputStream savedis = new DataInputStream(savefis);
				
				isDoublePrestige = savedis.readBoolean();
				isFastForward = savedis.readBoolean();
				isDoubleExe = savedis.readBoolean();
				isShovel = savedis.readBoolean();
				isBuildVault = savedis.readBoolean();
				isBuildCarpenter = savedis.readBoolean();
				
				isSpaceKey_1_1 = savedis.readBoolean();
				isSpaceKey_1_2 = savedis.readBoolean();
				isSpaceKey_1_3 = savedis.readBoolean();
				isSpaceKey_2_1 = savedis.readBoolean();
				isSpaceKey_2_2 = savedis.readBoolean();
				isSpaceKey_2_3 = savedis.readBoolean();
				isSpaceKey_2_4 = savedis.readBoolean();
				
				
				savedis.close();
				savefis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Opens with MODE_PRIVATE, which replaces the file rather than appending, so after a
	 * successful call the file holds the current value of all thirteen flags; I/O errors are only
	 * printed and the in-memory flags stay set.
	 */
	public void saveData(){
			try {
				FileOutputStream savefos = instance.openFileOutput(savename,Context.MODE_PRIVATE);
				DataOutputStream savedos = new DataOutputStream(savefos);
				
				savedos.writeBoolean(isDoublePrestige);
				savedos.writeBoolean(isFastForward);
				savedos.writeBoolean(isDoubleExe);
				savedos.writeBoolean(isShovel);
				savedos.writeBoolean(isBuildVault);
				savedos.writeBoolean(isBuildCarpenter);
				
				savedos.writeBoolean(isSpaceKey_1_1);
				savedos.writeBoolean(isSpaceKey_1_2);
				savedos.writeBoolean(isSpaceKey_1_3);
				savedos.writeBoolean(isSpaceKey_2_1);
				savedos.writeBoolean(isSpaceKey_2_2);
				savedos.writeBoolean(isSpaceKey_2_3);
				savedos.writeBoolean(isSpaceKey_2_4);
				
				savedos.close();
				savefos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
		
	/**
	 * Static getters for other code to query ownership; they return the in-memory flags, which
	 * match the file only once readData has run.
	 */
	public static boolean getIsSmallPrestige(){
		return isSmallPrestige;
	}
	
	public static boolean getIsBigPrestige(){
		return isBigPrestige;
	}
	
	public static boolean getIsDoublePrestige(){
		return isDoublePrestige;
	}
	
	public static boolean getIsDoubleExe(){
		System.out.println("isDoubleExe======"+isDoubleExe);
		return isDoubleExe;
	}
	
	public static boolean getIsShovel(){
		return isShovel;
	}
	
	public static boolean getIsFastForward(){
		System.out.println("isFastForward======"+isFastForward);
		return isFastForward;
	}
	
	public static boolean getIsBuildVault(){
		return isBuildVault;
	}
	
	public static boolean getIsBuildCarpenter(){
		return isBuildCarpenter;
	}
	
	public static boolean getIsSpaceKey_1_1(){
		return isSpaceKey_1_1;
	}
	
	public static boolean getIsSpaceKey_1_2(){
		return isSpaceKey_1_2;
	}
	
	public static boolean getIsSpaceKey_1_3(){
		return isSpaceKey_1_3;
	}
	
	public static boolean getIsSpaceKey_2_1(){
		return isSpaceKey_2_1;
	}
	
	public static boolean getIsSpaceKey_2_2(){
		return isSpaceKey_2_2;
	}
	
	public static boolean getIsSpaceKey_2_3(){
		return isSpaceKey_2_3;
	}
	
	public static boolean getIsSpaceKey_2_4(){
		System.out.println("-------------2------4");
		return isSpaceKey_2_4;
	}
	
	// Cuts the text to at most maxUnits units: ASCII counts 1, anything else 3.
	public static String getSubContentString(String content, int maxUnits){  

		// A maxUnits of 0 or less returns an empty string for any non-empty content, since the
		// first char already exceeds it.
		int units = 0;
		for(int i=0;i<content.length();i++){
			int val = content.charAt(i);
			// Chars from 0x7F up, including each half of a surrogate pair, count 3. A cut never
			// splits a pair: a pair that does not fit whole is dropped.
			if(val < 0x007F){
				units++;
			}else{
				units = units + 3;
			}
			// With maxUnits 4, "abéc" passes the limit at é and returns "ab", and "aé" hits
			// exactly 4 and returns "aé". "a" plus a surrogate pair hits 4 on the high half and
			// returns "a".
			if(units > maxUnits){
				return content.substring(0, (i > 0 && Character.isSurrogatePair(content.charAt(i-1), content.charAt(i))) ? i-1 : i);
			}else if(units == maxUnits){
				return content.substring(0, Character.isHighSurrogate(content.charAt(i)) ? i : i+1);
			}
		}
		
		return content;
	}

	/**
	 * Checks run in order: telecom pay channel outside the common group gives 1, cmcc pay channel
	 * outside it gives 2, a common-group publish channel gives 3, else 0. The first two test the
	 * pay channel name, while isCommonGroup tests the publish channel name, so publish channel uc
	 * yields 3 whatever the pay channel is.
	 */
	public static int getChannelId(){
		int channelId = 0;
		if(publishName_telecom.equals(Drateno4GameBasic.getInstance().getPayChannelName(Main.getInstance())) && !isCommonGroup()){
			channelId = 1;
		}else if(publishName_cmcc.equals(Drateno4GameBasic.getInstance().getPayChannelName(Main.getInstance())) && !isCommonGroup()){
			channelId = 2;
		}else if(isCommonGroup()){
			channelId = 3;
		}
		System.out.println("getChannelId temp====="+channelId);
		return channelId;
	}
	 
	/**
	 * True only when the publish channel is cmcc and the SDK reports music available; every other
	 * channel gets false.
	 */
	public static boolean getCmccSound(){
		boolean isOpen = false;
		if(publishName_cmcc.equals(Drateno4GameBasic.getInstance().getPublishChannelName(Main.getInstance()))){
			isOpen = Drateno4GameBasic.getInstance().isMusicAvailable();
		}
		
		return isOpen;
	}
	
	/**
	 * Calling equals on the constants means a null channel name simply does not match and yields
	 * false.
	 */
	public static boolean isCommonGroup(){
		boolean isCommon = false;
		String channelName = Drateno4GameBasic.getInstance().getPublishChannelName(Main.getInstance());
		if(publishName_sxsd.equals(channelName) || publishName_uc.equals(channelName)
				|| publishName_91android.equals(channelName) || publishName_wdj.equals(channelName)
				|| publishName_js.equals(channelName)){
			isCommon = true;
		}
		return isCommon;
	}

	/**
	 * The SDK runs its exit flow and reports the choice; only isExit true kills this process, and
	 * false leaves the game running.
	 */
	public static void exitCMCC(){

        Drateno4GameBasic.getInstance().exitGame(Main.getInstance(), new Drateno4GameBasic.Drateno4GameExitListener() {

            @Override
            public void onGameExit(boolean isExit) {
                if (isExit) {
                    //退出游戏操作
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });		
	}
}
