/*
 * Uploads encrypted contact phone numbers in batches and stores which of them belong to app users.
 * setRequestNumbers hands over the encrypted list and the raw contacts and marks the first batch.
 * doRequest removes up to 50 entries and enqueues them, and onResponse passes an accepted reply to
 * success(DataResponse, Response). That method clears the contacts table on the first batch, saves
 * followed and unfollowed users, and calls doRequest again until the list is empty. Only then does
 * it fire success() and notify observers of the contacts and people tables.
 */
package com.quadara.elnolin.android.request;

import android.content.ContentValues;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.InviteUser;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TabContracts;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.utils.DES;
import com.quadara.elnolin.android.utils.Logger;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;

public class ContactsSyncRequest extends BaseRequest implements retrofit2.Callback<DataResponse<ContactsSyncRequest.Response>>{

	private Request mRequest ;
	private List<InviteUser> ContactPhoneList;
	/**
	 * This is the same list object passed to setRequestNumbers, and each batch removes its entries
	 * from it, so the caller's list ends up empty.
	 */
	private List<String> encryptedPhoneList;
	/**
	 * Set to true only for the first batch, so the contacts table is wiped once per sync and not
	 * after every batch.
	 */
	private boolean firstLoad;
	/**
	 * Initialization vector for the CBC mode in desEncryptStr; DES needs an 8-byte IV.
	 */
	public static byte[] ivBytes = { (byte) 0x07, (byte) 0x06, (byte) 0x05, (byte) 0x04, (byte) 0x03,(byte) 0x02, (byte) 0x01, (byte) 0x00 };

	/**
	 * DES加密
	 */
	public static byte[] desEncryptStr(String source, byte[] encryptKey)
			throws GeneralSecurityException {

		// A DES key is 8 bytes. The source is encoded with the platform default charset, and PKCS5
		// padding fills out the last 8-byte block.
		SecretKeySpec sec_key = new SecretKeySpec(encryptKey, "DES");
		IvParameterSpec iv = new IvParameterSpec(ivBytes);
		Cipher encrypt = Cipher.getInstance("DES/CBC/PKCS5Padding");
		encrypt.init(Cipher.ENCRYPT_MODE, sec_key, iv);
		return encrypt.doFinal(source.getBytes()); 
	}
	
	public static class  Base64 {  
	    private static final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
	            .toCharArray();
	  
	    // standard Base64 with '=' padding; a space is inserted after every 15 encoded groups
	    public static String encode(byte[] from)  
	    {  
	        int length = from.length;
	        StringBuffer to = new StringBuffer(from.length * 3 / 2);  
	        int end = length - 3;
	        int i = 0;
	        int groups = 0;
	        // Each pass packs three bytes into a 24-bit value and emits four 6-bit indices; for
	        // example, bytes 0x4D 0x61 0x6E give 0x4D616E, which yields the indices 19, 22, 5 and
	        // 46, written as "TWFu".
	        while (i <= end) {
	            int value = (from[i] & 0xff) << 16 | (from[i + 1] & 0xff) << 8 | from[i + 2] & 0xff;
	            to.append(legalChars[value >> 18 & 0x3f]);
	            to.append(legalChars[value >> 12 & 0x3f]);
	            to.append(legalChars[value >> 6 & 0x3f]);
	            to.append(legalChars[value & 0x3f]);
	            i += 3;
	            // The test first holds on the 15th group, so a space follows every 60 output
	            // characters.
	            if (groups++ >= 14) {
	                groups = 0;
	                to.append(" ");
	            }
	        }
	        // With 2 bytes left over, three characters and one '=' are written; with 1 left over,
	        // two characters and "==". For example, with length 5 the loop stops at i = 3, which
	        // equals length - 2.
	        if (i == length - 2) {
	            int value = (from[i] & 0xff) << 16 | (from[i + 1] & 0xff) << 8;
	            to.append(legalChars[value >> 18 & 0x3f]);
	            to.append(legalChars[value >> 12 & 0x3f]);
	            to.append(legalChars[value >> 6 & 0x3f]);
	            to.append("=");
	        } else if (i == length - 1) {
	            int value = (from[i] & 0xff) << 16;
	            to.append(legalChars[value >> 18 & 0x3f]);
	            to.append(legalChars[value >> 12 & 0x3f]);
	            to.append("==");
	        }
	    return to.toString();  
	    }  
	}

	public void setRequestNumbers(List<String> encryptedPhoneList ,List<InviteUser> ContactPhoneList){
		this.encryptedPhoneList = encryptedPhoneList;
		this.ContactPhoneList = ContactPhoneList;
		firstLoad = true;
	}
	
	@Override
	protected void doRequest() {
		Logger.error("Contact", "doRequest ready");
		
		Logger.error("Contact", "encryptedPhoneList size:" + encryptedPhoneList.size());
		
			if(mRequest == null){
				mRequest = new Request();
			}
			// up to 50 numbers a call; success() calls again while some are left
			mRequest.encryptedPhoneList = new ArrayList<>();
			for (int i =0 ; i < 50 ; i++) {
				if (encryptedPhoneList == null || encryptedPhoneList.size() <= 0) {
					break;
				}
				mRequest.encryptedPhoneList.add(encryptedPhoneList.remove(0));
			}
		
		Logger.error("Contact", "mService syncContacts");
		// The call is asynchronous, and this object is its callback, so onResponse and onFailure
		// continue the chain.
		mServiceV2.syncContacts(mRequest).enqueue(this);
	}
	
	
	@Override
	public void register(Callback callback) {
		super.register(callback);
	}


	public void success(DataResponse<Response> response, Response data) {
    	if (responseNToast(response)) {
			if (response.getData() != null) {
				if (firstLoad){
					// A null selection deletes every row; because this runs only on the first
					// batch, later batches add to the table.
					mAppContext.getContentResolver().delete(TabContracts.CONTENT_URI, null, null);
				}

				if (response.getData().followingList != null) {
					save(response.getData().followingList,true);
				}
				if (response.getData().unfollowingList != null) {
					save(response.getData().unfollowingList,false);
				}
			}

			// Numbers remain, so the next batch is sent, and only the last batch signals
			// completion.
			if (encryptedPhoneList != null && encryptedPhoneList.size() > 0){
				firstLoad = false;
				doRequest();
			}else {
				Logger.error("Contact", "doRequest finish");
				success();
				mAppContext.getContentResolver().notifyChange(TabContracts.CONTENT_URI, null);
				mAppContext.getContentResolver().notifyChange(TablePeople.CONTENT_URI, null);
			}

    	}
	}
	
	private void save(List<PhoneUser> users , boolean isFollowing) {
		if (users != null) {
			Logger.error("Contact", "ContactPhoneList size:" + ContactPhoneList.size());
			Logger.error("Contact", "save size:" + users.size());
			for (PhoneUser user : users) {
				try {
					// If decryption or a write fails, only this user is skipped; the catch below
					// logs the error and the loop goes on.
					String phone_number = decodePhoneNumber(user.encryptedPhone);
					PeopleDBHelper.getInstance(mAppContext).insertOrUpdateItem(false, user.name, user.avatar,(user.uid), isFollowing);
					
					ContentValues cv = new ContentValues();
					cv.put("phone_number", phone_number);
					cv.put("uid", user.uid);
					// The local contact name is attached when the decrypted number exactly equals
					// a contact's phoneNumber. The first match wins, and without a match
					// phone_name is left unset.
					for (InviteUser contact : ContactPhoneList) {
						if (phone_number.equals(contact.phoneNumber)){
							Logger.error("Contact", "has PHONE_NAME");
							cv.put("phone_name", contact.contactName);
							break;
						}
					}
						mAppContext.getContentResolver().insert(TabContracts.CONTENT_URI, cv);
				} catch (Exception e) {
					Logger.error("Contact", "save contact failed: " + e);
				}
			}
		}
	}
	private String decodePhoneNumber(String phone) throws Exception {
		return DES.decryptDES(phone, "DES_KEY_PLACEHOLDER");
	}
	
	@Override
	public void onFailure(Call<DataResponse<Response>> call, Throwable t) {
		failure();
	}

	@Override
	public void onResponse(Call<DataResponse<Response>> call, retrofit2.Response<DataResponse<Response>> response) {
		// A rejected reply fails the whole sync, but rows saved by earlier batches stay in the
		// table.
		if (responseNotToast(response)) {
			success(response.body(), response.body().getData());
		} else {
			failure();
		}
	}


	public class Response{
		public List<PhoneUser> followingList;
		public List<PhoneUser> unfollowingList;
	}
	
	public class Request{
		List<String> encryptedPhoneList;
	}
	
	public class PhoneUser{
		String encryptedPhone;
		String name;
		String uid;
		String avatar;
	}
}
