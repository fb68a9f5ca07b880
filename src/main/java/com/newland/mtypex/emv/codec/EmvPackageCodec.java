package com.newland.mtypex.emv.codec;

import com.newland.mtype.module.common.emv.AbstractEmvPackage;

import java.util.List;
import java.util.Map;

/**
 * 管理EMV数据包与流的转换
 * 
 */
public interface EmvPackageCodec {

	/**
	 * 将输入转换为报文包对象并返回
	 * 
	 * @param responsePackage 响应包，如果此参数不为null，则此参数将用于反序列化填充数据，并复用该对象
	 */
	public <T extends AbstractEmvPackage> T parsePackage(byte[] bytes,Class<T> packageClass,AbstractEmvPackage responsePackage);
	
	/**
	 * 将输入转为list类型
	 * 
	 * @param clazz list类型的参数
	 * @param bodyLen 长度
	 */
	public <T extends AbstractEmvPackage> List<T> parseList(byte[] bytes,Class<T> clazz,int bodyLen);
	
	/**
	 * 获取编解码器对应的字段映射表
	 */
	public Map getFieldMap();
	
	/**
	 * 将请求包序列化为报文数据
	 */
	public byte[] toBytes(AbstractEmvPackage requestPack);
}
