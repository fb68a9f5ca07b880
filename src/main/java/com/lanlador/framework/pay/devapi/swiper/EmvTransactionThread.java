/*
 * Runs one EMV transaction on a background thread for EmvSwiperService, guarded by the host's
 * transacting flag. After a one-second pause it goes on only if the reader is present and idle. It
 * then makes sure the device's KSN is in the key store's repair list. Finally it builds the date,
 * time, currency code and transaction type and passes them, with the amount in cents, to
 * statEmvSwiper.
 */
package com.lanlador.framework.pay.devapi.swiper;

import com.lanlador.framework.util.DateUtils;
import com.itron.android.ftf.Util;
import com.itron.cswiper4.CSwiperControllerState;
import com.itron.protol.android.TransactionDateTime;
import com.itron.protol.android.TransactionInfo;
import com.itron.protol.android.TransationCurrencyCode;
import com.itron.protol.android.TransationTime;
import com.itron.protol.android.TransationType;

import java.util.Date;

final class EmvTransactionThread extends Thread {
	final EmvSwiperService swiper;
	EmvTransactionThread(EmvSwiperService host) {
		this.swiper = host;
	}
	@Override
	public final void run() {
		try {
			if(!swiper.transacting){
				swiper.transacting = true;
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if(this.swiper.swiper.isDevicePresent() &&
						this.swiper.swiper.getCSwiperState() == CSwiperControllerState.STATE_IDLE){
					String key = swiper.keyStore.getRepairKey();
					// The repair key is a comma-separated list of KSNs, and publickeyRepair runs
					// only for a KSN missing from it. The KSN is appended only when
					// publickeyRepair returns 0, so a failed repair is tried again next time. For
					// example, "A1," with ksn "B2" becomes "A1,B2,". An empty ksn matches at index
					// 0 and skips the repair.
					if(key.indexOf(swiper.ksn)==-1){
						// 本地公钥库 没有 该设备 公钥
						// 更新公钥库
						int res = swiper.swiper.publickeyRepair();
						if(res == 0){
							swiper.keyStore.setRepairKey(key+swiper.ksn+",");
						}
					}

					TransactionInfo transInfo = new TransactionInfo();
					Date currentTime = new Date(System.currentTimeMillis());
					TransactionDateTime transactionDateTime = new TransactionDateTime();
					transactionDateTime.setDateTime(DateUtils.formatDate(currentTime));
					TransationTime time = new TransationTime();
					time.setTime(DateUtils.formatTime(currentTime));
					
					TransationCurrencyCode currencyCode = new TransationCurrencyCode();
					currencyCode.setCode("0156");
					
					TransationType type =  new TransationType();

					String transationAmount;
					// Pay types 1 and 3 with no price (null, empty or the text "null") send type
					// "31" and amount "0". Every other case sends type "00" and parses price. A
					// non-numeric price throws NumberFormatException, which is not caught here,
					// but the finally block still clears transacting.
					if ((swiper.payType == 3
                            || swiper.payType == 1)
							&& ("null".equals(swiper.price) || null == swiper.price || "".equals(swiper.price))){
						type.setType("31");
						transationAmount = "0";
					}else{
						type.setType("00");
						// 元转分，四舍五入避免浮点误差
						String amount = String.valueOf(Math.round(Double.parseDouble(
                                swiper.price)*100.0));
						// String.valueOf of a long has no dot or exponent, e.g. "29".
						transationAmount = amount;
					}
					transInfo.setDateTime(transactionDateTime);
					transInfo.setCurrencyCode(currencyCode);
					transInfo.setTime(time);
					transInfo.setType(type);


					// The byte array, the nulls and 60 are handed to the reader unchanged; only
					// the amount and transInfo vary per call.
					swiper.swiper.statEmvSwiper((byte) 0,
							new byte[]{
									//byte1
									(byte) Util.binaryStr2Byte("11100000")
									,(byte) 2
									,(byte) 0
									,(byte) 0
							},
							null,
							transationAmount ,
							null,
							60,
							transInfo);

				}
				
				swiper.transacting = false;
			}
		} catch (IllegalStateException e) {
			swiper.transacting = false;
			e.printStackTrace();
		}finally{
			swiper.transacting = false;
		}
	}
}
