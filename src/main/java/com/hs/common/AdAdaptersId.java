package com.hs.common;

/**
 * Network ids are sent as "nid" in bid payloads. BidTokenThreadHelper compares nid with
 * HSNetwork_InMobi, HSNetwork_AppLovin and HSNetwork_UnityAds. These values must not be renumbered.
 */
public interface AdAdaptersId {
    // network id
    int HSNetwork_AppLovin = 1;
    int HSNetwork_IronSource = 2;
    int HSNetwork_AdMob = 3;
    int HSNetwork_Facebook = 4;
    int HSNetwork_UnityAds = 5;
    int HSNetwork_Verve = 6;
    int HSNetwork_AdColony = 7;
    int HSNetwork_AmazonAdMarketplace = 8;
    int HSNetwork_BidMachine = 9;
    int HSNetwork_Google = 10;
    int HSNetwork_GoogleAdManager = 11;
    int HSNetwork_Chartboost = 12;
    int HSNetwork_Pangle = 13;
    int HSNetwork_Mintegral = 14;
    int HSNetwork_InMobi = 15;
    int HSNetwork_Fyber = 16;
    int HSNetwork_OguryPresage = 17;
    int HSNetwork_Meta = 18;
    int HSNetwork_LiftoffMonetize = 19;
    int HSNetwork_Max = 20;
    int HSNetwork_AdmobMediation = 21;
    int HSNetwork_IronSourceMediation = 22;
    int HSNetwork_PUBMATIC = 23;

}
