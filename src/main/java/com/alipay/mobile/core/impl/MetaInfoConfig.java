/*
 * Supplies the framework with a fixed, in-memory catalogue of component descriptions (services,
 * applications, broadcast receivers, pipeline valves and package entries), each filed under a
 * string group ID. The catalogue is built lazily. Both public query methods are synchronized and
 * call initDescriptions first, and that method runs its long list of registrations once, passing
 * each description through insertDescription into the shared mDescriptionMap. getDescriptions then
 * returns a fresh map of fresh lists, so callers never hold the internal lists. getRegion answers
 * with a constant and does not need the catalogue built.
 */
package com.alipay.mobile.core.impl;

import android.support.annotation.NonNull;

import com.alipay.mobile.common.region.api.Region;
import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.PackageDescription;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.pipeline.ValveDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Overrides the two description queries of MetaInfoCfg. All data comes from the literal calls in
 * initDescriptions; nothing is read from a file, resource or network here, so changing the
 * catalogue means editing those calls.
 */
public class MetaInfoConfig extends MetaInfoCfg {
    /**
     * Maps each group ID to its descriptions in the order they were inserted. The map type is
     * concurrent, but its ArrayList values are not. The lists are written only inside
     * initDescriptions, which runs only while this object's monitor is held, and getDescriptions
     * copies them under the same monitor.
     */
    private final Map<String, List<MicroDescription<?>>> mDescriptionMap = new ConcurrentHashMap<String, List<MicroDescription<?>>>();
    /**
     * One-time build flag. It is read and written only inside initDescriptions under the object's
     * lock, so it needs no volatile. Once set it is never cleared, so the catalogue is built at
     * most once per instance.
     */
    private boolean mInited = false;

    /**
     * Builds the catalogue if needed, then reports whether any group exists. With the
     * registrations below, every call returns true, because the first block alone creates a group.
     * A false result would need initDescriptions to insert nothing at all.
     */
    @Override
    public synchronized boolean hasDescriptions() {
        initDescriptions();
        return mDescriptionMap.size() > 0;
    }

    /**
     * Returns a snapshot: a new ConcurrentHashMap whose values are new ArrayLists holding the same
     * description objects. Adding to or removing from a returned list leaves mDescriptionMap
     * unchanged. Calling a setter on a description taken from it changes the shared object,
     * however, and that change shows in every later snapshot.
     */
    @Override
    public synchronized Map<String, List<MicroDescription<?>>> getDescriptions() {
        initDescriptions();
        // Built anew on each call, so two calls return two distinct maps, and each caller owns and
        // may modify its own copy.
        Map<String, List<MicroDescription<?>>> map = new ConcurrentHashMap<String, List<MicroDescription<?>>>();
        // Iterating a ConcurrentHashMap gives no defined order. The order of groups in the result
        // can therefore differ from the order in which initDescriptions first used them; only the
        // order inside each list is kept.
        Iterator<Map.Entry<String, List<MicroDescription<?>>>> iterator = mDescriptionMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, List<MicroDescription<?>>> entry = iterator.next();
            String key = entry.getKey();
            List<MicroDescription<?>> values = entry.getValue();
            if (key != null && key.length() >= 0 && values != null && values.size() >= 0) {
                // Each key occurs once in the source map, so each group gets its own new list
                // here. addAll copies the elements in their stored order: a group stored as
                // [application, service] comes out as a new two-element list [application,
                // service] with the same two objects.
                List<MicroDescription<?>> list = map.get(key);
                if (list == null) {
                    list = new ArrayList<MicroDescription<?>>();
                }
                list.addAll(values);
                // The put is needed because the list may be new. Without it, the copied group
                // would be missing from the result.
                map.put(key, list);
            }
        }
        // An empty internal map would give an empty map here, never null. After the build, the
        // result has one key per group ID used below.
        return map;
    }
   
    @NonNull
    @Region
    public String getRegion() {
        return "CN";
    }
    /**
     * Appends one description to the list for groupId. The list is created and stored the first
     * time a group is used. Entries of a group keep their call order, so the order of statements
     * in initDescriptions sets the list order. No duplicate check is made: inserting the same
     * object twice stores it twice. The get-then-put is not atomic, which is why it is called only
     * from initDescriptions under the lock.
     */
    private void insertDescription(String groupId, MicroDescription<?> description) {
        // A null group ID or a null description is dropped without an exception, so one bad call
        // does not stop the rest of the build.
        if (groupId == null || groupId.length() < 0 || description == null) {
            return;
        }
        // Null here means this is the first description for the group.
        List<MicroDescription<?>> list = mDescriptionMap.get(groupId);
        if (list == null) {
            list = new ArrayList<MicroDescription<?>>();
            // The list is stored before the add below. Because the map holds this same list
            // object, the element appended next is visible through the map without a second put.
            mDescriptionMap.put(groupId, list);
        }
        list.add(description);
    }
    
    /**
     * Builds the whole catalogue on the first call and returns at once on later calls. It must run
     * with this object's lock held, as both callers ensure; otherwise two threads could both see
     * mInited as false and register every entry twice. Each block below creates one description,
     * sets its fields and files it under a group ID. Each group's entries are written together, so
     * its list order follows the order of the blocks.
     */
    private void initDescriptions() {
        if (mInited) {
            return;
        }
        // Set before any registration, so a re-entrant call during the build returns immediately
        // instead of starting a second pass.
        mInited = true;
        // These five locals are reused for every block. Each block must start with new, because
        // insertDescription keeps the reference. Calling setters on the previous object instead
        // would rewrite an entry already stored and insert that object a second time, leaving two
        // list slots pointing at the same last-written values.
        ServiceDescription description;
        ApplicationDescription environmentDescription;
        BroadcastReceiverDescription broadcastReceiverDescription;
        ValveDescription valveDescription;
        PackageDescription packageDescription;
        // A service entry pairs an implementation class name with the interface name it is
        // registered under, plus a lazy flag. This first entry is flagged non-lazy and is alone in
        // its group.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.nebulauc.impl.UcServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.h5container.service.UcService");
        description.setLazy(false);
        insertDescription("android-phone-wallet-nebulauc", description);
        // An application entry pairs a class name with an app ID string. The ID is stored as
        // written; no parsing or uniqueness check happens here.
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.beehive.imageedit.app.ImageEditApp");
        environmentDescription.setAppId("20000979");
        insertDescription("android-phone-wallet-beeimageedit", environmentDescription);
        // Same group as the application above. Because it is appended second, that group's list is
        // [application, service].
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.beehive.imageedit.service.impl.ImageEditServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.beehive.imageedit.service.ImageEditService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-beeimageedit", description);
        // The next four services, two receivers and one valve all share one group ID, giving that
        // group a seven-element list in exactly this statement order. All four services are
        // flagged lazy.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService");
        description.setLazy(true);
        insertDescription("android-phone-securitycommon-aliupgrade", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl");
        description.setInterfaceClass("com.alipay.mobile.android.security.upgrade.service.UpdateServices");
        description.setLazy(true);
        insertDescription("android-phone-securitycommon-aliupgrade", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.android.security.upgrade.download.normal.impl.UpgradeExternalDownloadManagerImpl");
        description.setInterfaceClass("com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager");
        description.setLazy(true);
        insertDescription("android-phone-securitycommon-aliupgrade", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService");
        description.setLazy(true);
        insertDescription("android-phone-securitycommon-aliupgrade", description);
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadStatusReceiver");
        // A receiver's message codes go in as one String array. This one lists a single code; the
        // next receiver lists five.
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.android.EXT_DOWNLOAD_EVENT_FILTER" });
        insertDescription("android-phone-securitycommon-aliupgrade", broadcastReceiverDescription);
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.alipay.mobile.android.security.upgrade.receiver.UpgradeBroadcastReceiver");
        // The five codes are kept in the order written. A code may appear in several receivers'
        // arrays, since nothing here checks for overlap.
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.mobile.about.UPDATE_CLIENT", "com.alipay.security.login", "com.alipay.mobile.LAUNCHER_STATUS_CHANGED",
            "com.alipay.mobile.framework.ACTIVITY_DESTROY", "com.alipay.mobile.framework.ACTIVITY_RESUME" });
        insertDescription("android-phone-securitycommon-aliupgrade", broadcastReceiverDescription);
        // A valve entry carries a class name, the pipeline it joins, a thread name and an int
        // weight. This one joins the SECOND pipeline with weight 0 and closes its seven-entry
        // group.
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.android.security.upgrade.valve.DeletePackageValve");
        valveDescription.setPipelineName("com.alipay.mobile.framework.SECOND");
        valveDescription.setThreadName("DeletePackageValve");
        valveDescription.setWeight(0);
        insertDescription("android-phone-securitycommon-aliupgrade", valveDescription);
        // Six lazy services and one valve follow under a single group, seven entries in total.
        // Their order in the list is the order of these blocks.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.base.config.impl.ConfigServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.base.config.ConfigService");
        description.setLazy(true);
        insertDescription("android-phone-mobilesdk-commonbizservice", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.base.config.impl.ConfigRegisterServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.base.config.ConfigRegisterService");
        description.setLazy(true);
        insertDescription("android-phone-mobilesdk-commonbizservice", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.base.stepdetect.impl.StepDetectServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.framework.service.StepDetectService");
        description.setLazy(true);
        insertDescription("android-phone-mobilesdk-commonbizservice", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.common.cleancache.impl.CacheCleanerServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.common.cleancache.CacheCleanerService");
        description.setLazy(true);
        insertDescription("android-phone-mobilesdk-commonbizservice", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.base.notify.NotifyBellServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.framework.service.notify.NotifyBellService");
        description.setLazy(true);
        insertDescription("android-phone-mobilesdk-commonbizservice", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.base.textsize.TextSizeServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.framework.service.textsize.TextSizeService");
        description.setLazy(true);
        insertDescription("android-phone-mobilesdk-commonbizservice", description);
        // This valve joins the STARTED pipeline with weight 0, the same pipeline and weight used
        // by many valves in other groups below.
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.base.config.impl.ConfigServiceValve");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("ConfigServiceValve");
        valveDescription.setWeight(0);
        insertDescription("android-phone-mobilesdk-commonbizservice", valveDescription);
        // A non-lazy service alone in its group.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.nebulaappcenter.H5AppCenterServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.h5container.service.H5AppCenterService");
        description.setLazy(false);
        insertDescription("android-phone-wallet-nebulaappcenter", description);
        // An application and a non-lazy service share one group. The receiver after them uses a
        // different group ID with a similar prefix, so it lands in a separate one-element list.
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.mpaas.nebula.application.MiniOpenCardApp");
        environmentDescription.setAppId("20000021");
        insertDescription("com-mpaas-nebula-adapter-mpaasnebulaadapter", environmentDescription);
        description = new ServiceDescription();
        description.setClassName("com.mpaas.nebula.service.NebulaAdapterInitServiceImpl");
        description.setInterfaceClass("com.mpaas.nebula.service.NebulaAdapterInitService");
        description.setLazy(false);
        insertDescription("com-mpaas-nebula-adapter-mpaasnebulaadapter", description);
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.mpaas.mpaasadapter.ConfigUpdateBroadCastReceiver");
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.mobile.framework.ACTIVITY_RESUME" });
        insertDescription("com-mpaas-mpaasadapter-mpaasadapter", broadcastReceiverDescription);
        // Five lazy services, then three valves, all in one group of eight entries. The three
        // valves all join STARTED with weight 0. Two of them use their full class name as the
        // thread name, and the third uses a short name.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.beehive.global.impl.BeehiveServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.beehive.api.BeehiveService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-beehive", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.beehive.service.impl.BeehiveTransformServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.beehive.service.BeehiveTransformService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-beehive", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.beehive.service.impl.FinChannelIconServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.beehive.service.FinChannelIconService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-beehive", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-beehive", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.beehive.imagebase.service.impl.BeeImageServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.beehive.imagebase.service.BeeImageService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-beehive", description);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.beehive.compositeui.app.InitTask");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("com.alipay.mobile.beehive.compositeui.app.InitTask");
        valveDescription.setWeight(0);
        insertDescription("android-phone-wallet-beehive", valveDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.beehive.service.app.InitTask");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("com.alipay.mobile.beehive.service.app.InitTask");
        valveDescription.setWeight(0);
        insertDescription("android-phone-wallet-beehive", valveDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.egg.app.EggInitTask");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("EggInitTask");
        valveDescription.setWeight(0);
        insertDescription("android-phone-wallet-beehive", valveDescription);
        // An application followed by a lazy service in the same group, so that list is
        // [application, service].
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.beehive.capture.CaptureApp");
        environmentDescription.setAppId("20000911");
        insertDescription("android-phone-wallet-beecapture", environmentDescription);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.beehive.capture.service.impl.CaptureServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.beehive.capture.service.CaptureService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-beecapture", description);
        // A package entry puts a fixed literal in setClassName instead of a class name and carries
        // its data in the info array, which here holds one string. The second package entry
        // further down uses the same literal.
        packageDescription = new PackageDescription();
        packageDescription.setClassName("package_name");
        packageDescription.setInfo(new String[] { "com.alipay.android.phone.mobilecommon.dynamicrelease" });
        insertDescription("android-phone-mobilecommon-dynamicrelease", packageDescription);
        // Two applications with distinct app IDs join the package entry's group. A receiver with
        // four codes and a valve on the INITED pipeline follow, for five entries in that group.
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.barcode.DynamicReleaseApp");
        environmentDescription.setAppId("21000001");
        insertDescription("android-phone-mobilecommon-dynamicrelease", environmentDescription);
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.bundledownload.BundleDownloadApp");
        environmentDescription.setAppId("21000002");
        insertDescription("android-phone-mobilecommon-dynamicrelease", environmentDescription);
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.RealTimeReceiver");
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.mobile.client.CONFIG_CHANGE", "com.alipay.mobile.framework.USERLEAVEHINT",
            "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND", "mpaas.perf.judge.event.enterIdle" });
        insertDescription("android-phone-mobilecommon-dynamicrelease", broadcastReceiverDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.InitTask");
        valveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription.setThreadName("dynamicrelease.InitTask");
        valveDescription.setWeight(0);
        insertDescription("android-phone-mobilecommon-dynamicrelease", valveDescription);
        // A lazy service alone in its group.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.nebulaconfig.service.H5ConfigServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.h5container.service.H5ConfigService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-nebulaconfig", description);
        // In this group the valve is inserted before the service, so the valve is element 0 and
        // the service element 1.
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.mpaas.cdp.trigger.AdvertisementPipeTask");
        valveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription.setThreadName("AdvertisementPipeTask");
        valveDescription.setWeight(0);
        insertDescription("com-mpaas-cdp-cdp", valveDescription);
        description = new ServiceDescription();
        description.setClassName("com.mpaas.cdp.impl.CdpAdvertisementServiceImpl");
        description.setInterfaceClass("com.mpaas.cdp.CdpAdvertisementService");
        description.setLazy(true);
        insertDescription("com-mpaas-cdp-cdp", description);
        // Six application entries share one class name but carry different app IDs. They are six
        // separate objects and six list elements, so removing one ID means removing its whole
        // block. Two more applications with other class names and one non-lazy service follow,
        // giving this group nine entries.
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
        environmentDescription.setAppId("20000067");
        insertDescription("android-phone-wallet-nebula", environmentDescription);
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
        environmentDescription.setAppId("20000095");
        insertDescription("android-phone-wallet-nebula", environmentDescription);
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
        environmentDescription.setAppId("20000096");
        insertDescription("android-phone-wallet-nebula", environmentDescription);
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
        environmentDescription.setAppId("20000097");
        insertDescription("android-phone-wallet-nebula", environmentDescription);
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
        environmentDescription.setAppId("20000098");
        insertDescription("android-phone-wallet-nebula", environmentDescription);
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
        environmentDescription.setAppId("20000099");
        insertDescription("android-phone-wallet-nebula", environmentDescription);
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5BugMeDevApp");
        environmentDescription.setAppId("20001101");
        insertDescription("android-phone-wallet-nebula", environmentDescription);
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.mobile.nebulacore.pushbiz.H5PushBizApp");
        environmentDescription.setAppId("20001111");
        insertDescription("android-phone-wallet-nebula", environmentDescription);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.nebulacore.wallet.H5ServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.h5container.service.H5Service");
        description.setLazy(false);
        insertDescription("android-phone-wallet-nebula", description);
        // A valve alone in its group, on the PORTAL_IDLE pipeline with weight 0.
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.aompfavorite.TinyFavoritePipeline");
        valveDescription.setPipelineName("com.alipay.mobile.PORTAL_IDLE");
        valveDescription.setThreadName("TinyAppFavoritePipeline");
        valveDescription.setWeight(0);
        insertDescription("android-phone-wallet-aompfavorite", valveDescription);
        // Two lazy services share one group; the third service below uses another group ID and
        // gets its own list.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.bqcscanservice.impl.BQCScanServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.bqcscanservice.BQCScanService");
        description.setLazy(true);
        insertDescription("android-phone-scancode-bqcscanservice", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.scan.arplatform.service.ScanBridgeImpl");
        description.setInterfaceClass("com.alipay.mobile.scan.arplatform.service.ScanBridge");
        description.setLazy(true);
        insertDescription("android-phone-scancode-bqcscanservice", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.mascanengine.impl.MaScanEngineServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.mascanengine.MaScanEngineService");
        description.setLazy(true);
        insertDescription("android-phone-scancode-mascanengine", description);
        // This valve's weight is Integer.MAX_VALUE, the top of the int range, while most valves
        // here use 0. A receiver with two codes completes its two-entry group.
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.mpaas.mas.adapter.ClientLaunchValve");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("ReportClientLaunchValve");
        valveDescription.setWeight(Integer.MAX_VALUE);
        insertDescription("com-mpaas-mas-adapter-mpaasmasadapter", valveDescription);
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.mpaas.mas.adapter.AppLifecycleReceiver");
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.mobile.framework.USERLEAVEHINT", "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND" });
        insertDescription("com-mpaas-mas-adapter-mpaasmasadapter", broadcastReceiverDescription);
        // A non-lazy service, then a valve on STARTED with weight 10, both in one group.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.nebulaappproxy.ipc.H5EventHandlerServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.h5container.service.H5EventHandlerService");
        description.setLazy(false);
        insertDescription("android-phone-wallet-nebulaappproxy", description);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.nebulaappproxy.api.pipeline.H5ClientStartedPipeline");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("com.alipay.mobile.nebulaappproxy.api.pipeline.H5ClientStartedPipeline");
        valveDescription.setWeight(10);
        insertDescription("android-phone-wallet-nebulaappproxy", valveDescription);
        // An application, a non-lazy service and two valves form one group. The valves use
        // different pipelines: STARTED with weight 10 and INITED with weight 0.
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.dortatra.nc.nebula.MicroAppEntry");
        environmentDescription.setAppId("33330006");
        insertDescription("com-wit-nc-nebula-nebula", environmentDescription);
        description = new ServiceDescription();
        description.setClassName("com.dortatra.nc.nebula.H5NebulaInitServiceImpl");
        description.setInterfaceClass("com.dortatra.nc.nebula.H5NebulaInitService");
        description.setLazy(false);
        insertDescription("com-wit-nc-nebula-nebula", description);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.dortatra.nc.nebula.pipeline.H5JSApiPipeLine");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("H5JSApiPipeline");
        valveDescription.setWeight(10);
        insertDescription("com-wit-nc-nebula-nebula", valveDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.dortatra.nc.nebula.pipeline.PresetAmrPipeline");
        valveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription.setThreadName("PresetH5AmrPipeline");
        valveDescription.setWeight(0);
        insertDescription("com-wit-nc-nebula-nebula", valveDescription);
        // A lazy service alone in its group.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.beehive.service.impl.PhotoServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.beehive.service.PhotoService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-beephoto", description);
        // Nine lazy services, one application and one valve make up a single eleven-entry group.
        // The services come first in this order, then the application, then the valve.
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaImageServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-multimediabiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.AudioServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-multimediabiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaVideoServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-multimediabiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.FileServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-multimediabiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaMaterialServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-multimediabiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.ImageProcessorImpl");
        description.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-multimediabiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.CacheServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-multimediabiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.APMToolServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-multimediabiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaVoiceServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVoiceService");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-multimediabiz", description);
        environmentDescription = new ApplicationDescription();
        environmentDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.live.LiveLaunchApp");
        environmentDescription.setAppId("20001072");
        insertDescription("android-phone-mobilecommon-multimediabiz", environmentDescription);
        // This valve's thread name is a lowercase hyphenated string rather than a class-style
        // name; it is stored as written.
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.pipeline.APMPipelineTask");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("apm-init-pipeline");
        valveDescription.setWeight(0);
        insertDescription("android-phone-mobilecommon-multimediabiz", valveDescription);
        // Five services share this group, four non-lazy and one lazy, followed by one receiver
        // with a single code, six entries in all.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobilelbs.biz.impl.GeocodeServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.framework.service.GeocodeService");
        description.setLazy(false);
        insertDescription("android-phone-mobilecommon-lbs", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobilelbs.biz.impl.GeofenceServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.framework.service.GeofenceService");
        description.setLazy(false);
        insertDescription("android-phone-mobilecommon-lbs", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobilelbs.biz.impl.IndoorLocationServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.framework.service.IndoorLocationService");
        description.setLazy(false);
        insertDescription("android-phone-mobilecommon-lbs", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobilelbs.biz.impl.LBSInfoServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.framework.service.LBSInfoService");
        description.setLazy(true);
        insertDescription("android-phone-mobilecommon-lbs", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobilelbs.biz.impl.LBSLocationManagerServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.framework.service.LBSLocationManagerService");
        description.setLazy(false);
        insertDescription("android-phone-mobilecommon-lbs", description);
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.alipay.mobilelbs.biz.core.LBSLocalReceiver");
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.mobile.framework.USERLEAVEHINT" });
        insertDescription("android-phone-mobilecommon-lbs", broadcastReceiverDescription);
        // A receiver with one code and a valve with weight Integer.MAX_VALUE on the INITED
        // pipeline form a two-entry group.
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.hotpatch.RealTimeReceiver");
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.mobile.client.CONFIG_CHANGE" });
        insertDescription("android-phone-mobilecommon-cloudfix", broadcastReceiverDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.ExceptionFilterValve");
        valveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription.setThreadName("register_cloudfix_exception_filter");
        valveDescription.setWeight(Integer.MAX_VALUE);
        insertDescription("android-phone-mobilecommon-cloudfix", valveDescription);
        // A lazy service alone in its group.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.scansdk.service.ScanServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.scancode.export.ScanService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-scanexport", description);
        // Three lazy services in one group. The first has a class name that does not end in Impl;
        // the name is stored as written.
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.mpaasadapter.MPaaSAuthAdapter");
        description.setInterfaceClass("com.alipay.mobile.framework.service.common.IAuthService");
        description.setLazy(true);
        insertDescription("com-mpaas-mpaasadapter-commonbiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.mpaasadapter.SchemeServiceImpl");
        description.setInterfaceClass("com.alipay.mobile.framework.service.common.SchemeService");
        description.setLazy(true);
        insertDescription("com-mpaas-mpaasadapter-commonbiz", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.launcher.TaskDispatchServiceImpl");
        description.setInterfaceClass("com.alipay.android.launcher.TaskDispatchService");
        description.setLazy(true);
        insertDescription("com-mpaas-mpaasadapter-commonbiz", description);
        // Three more lazy services share a separate group.
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.bluetoothsdk.BleServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.bluetoothsdk.BleService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-apble", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.bluetoothsdk.better.ble.BetterBleServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.bluetoothsdk.better.ble.BetterBleService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-apble", description);
        description = new ServiceDescription();
        description.setClassName("com.alipay.android.phone.bluetoothsdk.beacon.MyBeaconServiceImpl");
        description.setInterfaceClass("com.alipay.android.phone.bluetoothsdk.beacon.MyBeaconService");
        description.setLazy(true);
        insertDescription("android-phone-wallet-apble", description);
        // Two valves on different pipelines, INITED and then STARTED, both with weight 0, followed
        // by one receiver that lists seven codes, three entries in one group.
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.liteprocess.LiteProcessPipeline");
        valveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription.setThreadName("LiteProcessStarter");
        valveDescription.setWeight(0);
        insertDescription("android-phone-mobilesdk-liteprocess", valveDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.liteprocess.LiteProcessPipeline2");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("LiteProcessStarter2");
        valveDescription.setWeight(0);
        insertDescription("android-phone-mobilesdk-liteprocess", valveDescription);
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.alipay.mobile.liteprocess.HostInfoReceiver");
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND", "com.alipay.mobile.framework.USERLEAVEHINT",
            "com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED", "com.alipay.mobile.framework.ACTIVITY_RESUME", "com.alipay.security.logout", "com.alipay.security.login", "com.alipay.android.broadcast.FORCE_LOGOUT_ACTION" });
        insertDescription("android-phone-mobilesdk-liteprocess", broadcastReceiverDescription);
        // The second package entry. It uses the same literal class-name value as the first but a
        // different single info string, and it opens a group of nine entries: one package entry,
        // two receivers and six valves.
        packageDescription = new PackageDescription();
        packageDescription.setClassName("package_name");
        packageDescription.setInfo(new String[] { "com.alipay.android.phone.mobilesdk.tianyanadapter" });
        insertDescription("android-phone-mobilesdk-tianyanadapter", packageDescription);
        // The two receivers list four and three codes. Two codes appear in both arrays, which is
        // allowed, because each receiver keeps its own array.
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.alipay.mobile.tianyanadapter.monitor.MonitorLocalReceiver");
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND", "com.alipay.mobile.framework.USERLEAVEHINT",
            "com.alipay.mobile.framework.ACTIVITY_RESUME", "com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED" });
        insertDescription("android-phone-mobilesdk-tianyanadapter", broadcastReceiverDescription);
        broadcastReceiverDescription = new BroadcastReceiverDescription();
        broadcastReceiverDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingLocalReceiver");
        broadcastReceiverDescription.setMsgCode(new String[] { "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND", "com.alipay.mobile.framework.USERLEAVEHINT",
            "com.alipay.android.broadcast.SEND_FEEDBACK" });
        insertDescription("android-phone-mobilesdk-tianyanadapter", broadcastReceiverDescription);
        // The weights fall by one across the next three valves: Integer.MAX_VALUE, then
        // Integer.MAX_VALUE - 1 = 2147483646, then Integer.MAX_VALUE - 2 = 2147483645. Subtracting
        // stays in range; only adding to Integer.MAX_VALUE would wrap to a negative number. The
        // first two join STARTED and the third joins INITED.
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.tianyanadapter.monitor.MonitorPipelineValve");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("MonitorPipelineValve");
        valveDescription.setWeight(Integer.MAX_VALUE);
        insertDescription("android-phone-mobilesdk-tianyanadapter", valveDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingPipelineValve");
        valveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
        valveDescription.setThreadName("LoggingPipelineValve");
        valveDescription.setWeight(Integer.MAX_VALUE - 1);
        insertDescription("android-phone-mobilesdk-tianyanadapter", valveDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.SpmTrackerPipelineValve");
        valveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription.setThreadName("SpmTrackerPipelineValve");
        valveDescription.setWeight(Integer.MAX_VALUE - 2);
        insertDescription("android-phone-mobilesdk-tianyanadapter", valveDescription);
        // Three more weight-0 valves follow, on INITED, PORTAL_TABLAUNCHER_ACTIVATED and INITED.
        // They end this group and the build; after this method returns, mInited stays true and
        // later queries reuse the filled map.
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.MainProcessStartValve");
        valveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription.setThreadName("MainProcessStartValve");
        valveDescription.setWeight(0);
        insertDescription("android-phone-mobilesdk-tianyanadapter", valveDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingBootUploadValve");
        valveDescription.setPipelineName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED");
        valveDescription.setThreadName("LoggingBootUploadValve");
        valveDescription.setWeight(0);
        insertDescription("android-phone-mobilesdk-tianyanadapter", valveDescription);
        valveDescription = new ValveDescription();
        valveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingProcessStartUpValve");
        valveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription.setThreadName("LoggingProcessStartUpValve");
        valveDescription.setWeight(0);
        insertDescription("android-phone-mobilesdk-tianyanadapter", valveDescription);
    }
}
