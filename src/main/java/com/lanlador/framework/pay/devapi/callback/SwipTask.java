/*
 * Processes a magnetic swipe on its own thread: it powers off the reader, decodes the encrypted
 * track 2 and 3 bytes as GBK strings, adds account number, hash id and expiry date, then submits
 * the map with code 0. Any exception is caught and printed, so a failed swipe submits nothing.
 */
package com.lanlador.framework.pay.devapi.callback;

import com.newland.mtype.module.common.swiper.SwipResult;

import java.util.HashMap;
import java.util.Map;

/** 
 * 处理刷卡结果的任务
 *
 */
final class SwipTask implements Runnable{

	final  CardTransferListener owner;
	
	private final SwipResult result;
	
	SwipTask(CardTransferListener owner, SwipResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			// Power-off comes before the null check, so the reader is off on every path.
			owner.owner.cardReader.powerOff();
			
			if(result==null) {
				owner.owner.cardReader.powerOff();
			return;
			}
			// 接收2,3磁道信息
			byte[] secondTrack_enc=result.getSecondTrackData();//加密的第二磁道数据
			byte[] thirdTrack_enc=result.getThirdTrackData();//加密的第三磁道数据
						
			Map<String, String> dict = new HashMap<String, String>();
			// Each track is added only when present; its length is the decoded character count, so
			// a 37-character string gives "37".
			if (secondTrack_enc != null) {
				String encTrack2 = StringCodec.gbkToString(secondTrack_enc);
				dict.put("encTrack2", encTrack2);//第二磁道加密数据
				dict.put("track2Length", String.valueOf(encTrack2.length()));
			}
			if (thirdTrack_enc != null){
				String encTrack3 = StringCodec.gbkToString(thirdTrack_enc);
				dict.put("encTrack3", encTrack3);
				dict.put("track3Length", String.valueOf(encTrack3.length()));
			}
			
			// getAccount is dereferenced unchecked; a null account throws into the catch below and
			// nothing is submitted.
			dict.put("PAN", result.getAccount().getAcctNo());//客户账号  卡号
			dict.put("AcctHashId",result.getAccount().getAcctHashId());//客户账号哈希ID
			dict.put("expiryDate", result.getValidDate());//有效期
						
			// 提交表单信息
			BtDfbService.onCardRead(owner.owner, 0, dict);
		} catch (Exception e) {
			new StringBuilder("消费处理异常:").append(e.getMessage()).append(",1");
			e.printStackTrace();
		}

	}

}
