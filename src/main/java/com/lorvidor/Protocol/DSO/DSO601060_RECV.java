/*
 * Decodes the reply to the 601/60 asset-summary request by pointing the inherited reader at byte
 * offset 20 and pulling values in a fixed sequence. The sequence is 27 doubles, then three
 * strings, then eleven more doubles, each inherited getter advancing the shared read position. The
 * field order in `decoding` is therefore the wire order, and moving or dropping one call misreads
 * every value after it. Nothing is caught here, so a failed read propagates to the caller. The
 * fields assigned before the failure keep their new values.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO601060_RECV extends JPacket {

	public double 		mNetAsset;
	public double 		mTotalAsset;
	public double 		mCashTotal;
	public double 		mAvailableCash;
	public double 		mUnvavailableCash;
	public double 		mSellingWaitAmountWithoutPIA;
	public double 		mDevidend;
	public double 		mStockAmount;
	public double 		mAvailabileStockAmount;
	public double 		mUnavailableStockAmount;
	public double 		mBuyingWaitAmount;
	public double 		mRight;
	public double 		mTotalLoan;
	public double 		mMargin;
	public double 		mMortage;
	public double 		mBuying;
	public double 		mExpectedLoanAmount;
	public double 		mBuyAmountNotSettle;
	public double 		mInterest;
	public double 		mStockAmountCanUseMargin;
	public double 		mAvailableStockQuantity;
	public double 		mWaitQuantityForBuyingSettlement;
	public double 		mEvaluationAmount;
	public double 		mAvailableStockQuantity2;
	public double 		mWaitQuantityForBuyingSettlement2;
	public double 		mMinBP;
	public double 		mWithdrawbleAmountCWR;
	/**
	 * These three fields are decoded as strings, not doubles; they sit between the 27th and 28th
	 * amounts on the wire.
	 */
	public String 		mTLTAofTotalAccount;
	public String 		mTLTAofMarginList;
	public String 		mCMR;
	public double 		mStockValueToBeReachCWR;
	public double 		mCashAmountToBeReachMMR;
	public double 		mStockAmountToBeReachMMR;
	public double 		mVirtualDeposit;
	public double 		mUsedVirtualDeposit;
	public double 		mLackAmountForSettlment;
	public double 		mLackAmountOfMarginLoan;
	public double 		mLackAmountOfVirtualDeposit;
	public double 		mToalLoanOfT;
	public double 		mBuyAmountNotMatch;
	public double 		mCollateralAssetValue;
	
	@Override
	public void decoding(byte[] data) {
		
        // skip packet header
        cursor = 16;
        
        // The start offset is the literal 20 (header plus four skipped bytes), not the `cursor`
        // set just above. Changing `cursor` therefore does not shift where reading begins.
        setArrayByte(data, 20);
        
        // Each `getDouble` consumes the next value from the position the previous call left, so
        // these assignments must stay in this order.
        mNetAsset 							= getDouble();
        mTotalAsset 						= getDouble();
        mCashTotal 							= getDouble();
        mAvailableCash 						= getDouble();
        mUnvavailableCash 					= getDouble();
        mSellingWaitAmountWithoutPIA 		= getDouble();
        mDevidend 							= getDouble();
        mStockAmount 						= getDouble();
        mAvailabileStockAmount 				= getDouble();
        mUnavailableStockAmount 			= getDouble();
        mBuyingWaitAmount 					= getDouble();
        mRight 								= getDouble();
        mTotalLoan 							= getDouble();
        mMargin 							= getDouble();
        mMortage 							= getDouble();
        mBuying 							= getDouble();
        mExpectedLoanAmount					= getDouble();
        mBuyAmountNotSettle					= getDouble();
        mInterest 							= getDouble();
        mStockAmountCanUseMargin 			= getDouble();
        mAvailableStockQuantity 			= getDouble();
        mWaitQuantityForBuyingSettlement 	= getDouble();
        mEvaluationAmount 					= getDouble();
        mAvailableStockQuantity2 			= getDouble();
        mWaitQuantityForBuyingSettlement2 	= getDouble();
        mMinBP 								= getDouble();
        mWithdrawbleAmountCWR 				= getDouble();
        
        // Where the eleven trailing doubles start depends on how much input these three
        // `getString` calls consume.
        mTLTAofTotalAccount 			= getString ();
        mTLTAofMarginList 				= getString ();
        mCMR 							= getString ();
        mStockValueToBeReachCWR 		= getDouble();
        mCashAmountToBeReachMMR 		= getDouble();
        mStockAmountToBeReachMMR 		= getDouble();
        mVirtualDeposit 				= getDouble();
        mUsedVirtualDeposit 			= getDouble();
        mLackAmountForSettlment 		= getDouble();
        mLackAmountOfMarginLoan 		= getDouble();
        mLackAmountOfVirtualDeposit 	= getDouble();
        mToalLoanOfT 					= getDouble();
        mBuyAmountNotMatch 				= getDouble();
        mCollateralAssetValue 			= getDouble();

        // `log()` runs only after every field is assigned, so an override sees a fully decoded
        // packet.
        log();
	}
	
	
	public void log() { 
    }
}
