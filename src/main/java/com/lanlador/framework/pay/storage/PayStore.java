/*
 * Declares the storage contract for member-bound bank cards and HkPerson records; SqlitePayStore
 * implements it on SQLite.
 */
package com.lanlador.framework.pay.storage;

import com.lanlador.framework.pay.model.BankCardInfo;
import com.lanlador.framework.pay.model.CardInfo;

import java.util.List;

/**
 * 支付模块数据持久化接口。
 * 
 * 
 */
public interface PayStore {
	/**
	 * 获取银行卡列表。
	 * 
	 * @param memberId
	 * @return 银行卡列表。
	 */
	List listBankCards(String memberId);

	void saveHkPerson(BankCardInfo info);

	void saveBankCardForMember(CardInfo info, String memberId);

	/**
	 * Reports whether a record with this id was removed.
	 */
	boolean deleteHkPerson(int id);

	void deleteBankCardForMember(CardInfo info, String memberId);
}
