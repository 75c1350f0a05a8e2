package com.evlato.gt.fastagModule.moduleInterface;

import com.evlato.gt.fastagModule.fastagModelClasses.FintechTransactionModel;

import java.util.ArrayList;

/**
 * Hands the host the month's fund credited, toll transaction and refund amounts that FintechTransactionChart read.
 */
public interface TransactionAmount {
    void sendAmountUI(ArrayList<FintechTransactionModel> fundCredited, ArrayList<FintechTransactionModel> tollTxn, ArrayList<FintechTransactionModel> refund);
}
