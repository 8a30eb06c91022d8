/*
 * Result kinds; formatJSON maps numeric Status codes to them by declaration order.
 */
package com.eldanex.ycmx.Network;

/**
 * 返回数据类型
 * 
 * @classname ReturnDataType
 * 
 */
public enum ReturnDataType {
	Success, Fault, Exception, TimeOut
}
