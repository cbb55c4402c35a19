/*
 * Lazily created singleton that turns keyboard operations into posts on one
 * EncryptionOperationHandler, and builds the encryptor that each operation needs. get() is
 * synchronized and creates the instance on its first call. The handler is created on the first
 * dispatch and reused after that.
 */
package com.mpaas.safekeyboard.biz.encrypt

import com.mpaas.encryption.core.Encryptor
import com.mpaas.encryption.core.RsaEncryptor
import com.mpaas.encryption.core.Sm2Encryptor
import com.mpaas.safekeyboard.common.api.EncryptParams
import com.mpaas.safekeyboard.common.api.OperationInfo

//将键盘操作分发给加密处理器
class EncryptDispatcher private constructor() {

    private var operationHandler: EncryptionOperationHandler? = null

    //持有单例,保证单例生成
    companion object InstanceHolder {

        /**
         * setInstance can replace this value or set it to null. get() then creates a new
         * dispatcher on its next call, and that dispatcher gets its own handler.
         */
        private var instance: EncryptDispatcher? = null

        //返回单例
        fun getInstance(): EncryptDispatcher? {
            return instance
        }

        //设置单例
        fun setInstance(encryptDispatcher: EncryptDispatcher?) {
            instance = encryptDispatcher
        }

        @Synchronized
        fun get():EncryptDispatcher {
            return  ensureInstance()!!
        }

        private fun ensureInstance(): EncryptDispatcher? {
            if (getInstance() == null) {
                setInstance(EncryptDispatcher())
            }
            return getInstance()
        }
    }

    /**
     * 获取加密器
     * @param encryptParams 加密参数
     */
    fun createEncryptor(encryptParams: EncryptParams?): Encryptor {
        // The encryptor is chosen by encryptType. "rsa" and "sm2" need a non-null publicKey, while
        // null params or any other type fall back to PlainEncryptor.
        return when (encryptParams?.encryptType) {
            "rsa" -> {
                RsaEncryptor(encryptParams.publicKey!!)
            }
            "sm2" -> {
                Sm2Encryptor(encryptParams.publicKey!!)
            }
            else -> {
                PlainEncryptor()
            }
        }
    }

    //初始化线程类
    private fun initOperationHandler() {
        if (operationHandler == null) {
            operationHandler = EncryptionOperationHandler()
        }
    }

    /**
     * 分发操作
     *
     * @param operationInfo 操作的信息
     */
    fun dispatch(operationInfo: OperationInfo) {
        operationInfo.target.params.encryptParams
        initOperationHandler()
        // Every operation goes to the same handler, so operations are handled in the order they
        // are posted.
        operationHandler!!.postOperation(operationInfo)
    }
}
