/*
 * Holds a fixed table of micro-component descriptions (services, applications, broadcast
 * receivers, pipeline valves and package entries) grouped under string keys, and reports the
 * region "CN". The table is built lazily. The first call to hasDescriptions or getDescriptions
 * runs initDescriptions, which fills mDescriptionMap through insertDescription, and later calls
 * reuse the filled map. Both public readers are synchronized on the instance, so the one-time fill
 * and the flag guarding it always run under the same lock. getDescriptions hands out a new map
 * with new per-key lists, but those lists hold the same description objects that live in the
 * table.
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Region-specific MetaInfoCfg: it overrides the two description accessors and adds getRegion, and
 * keeps all of its data in instance state. Nothing is filled at construction time. The table
 * appears only once a caller asks for it, and from then on stays fixed for the life of the
 * instance, because no method here removes or replaces entries.
 */
public class MetaInfoConfig_CN extends MetaInfoCfg {
    /**
     * One-shot guard for initDescriptions. It is read and written only inside initDescriptions,
     * which runs only from the two synchronized accessors, so the lock on this instance orders
     * every access to it. Once it is true, the table is never rebuilt, even if a later caller
     * expects a fresh copy.
     */
    private boolean mInited = false;

    /**
     * Key-to-list table of descriptions. Each list is an ArrayList created by insertDescription
     * and kept in insertion order. ConcurrentHashMap refuses null keys and values, which is one
     * reason insertDescription checks for null before it stores anything. The lists are not
     * synchronized themselves; they are only touched under this instance's lock.
     */
    private final Map<String, List<MicroDescription<?>>> mDescriptionMap = new ConcurrentHashMap<>();

    /**
     * Reports whether the table has any keys, filling it first if that has not happened yet. With
     * the entries registered in initDescriptions, the map is non-empty after the fill, so every
     * call after the first fill returns true.
     */
    @Override
    public synchronized boolean hasDescriptions() {

        // Must come before the size check. Without it, a first call would see the empty map left
        // by construction and return false, even though descriptions are about to exist.
        initDescriptions();

        boolean hasDescriptions = false;
        // Any key counts, even one whose list is empty. insertDescription creates a list only when
        // it is about to add to it, so in practice every key here has at least one entry.
        if (mDescriptionMap.size() > 0) {
            hasDescriptions = true;
        }

        return hasDescriptions;
    }

    /**
     * Returns a snapshot of the table, filling it first if needed. The caller gets its own map and
     * its own lists, so adding to or removing from the result leaves mDescriptionMap untouched.
     * The description objects inside are shared with the table, so changing one of them through
     * the result changes the stored one as well.
     */
    @Override
    public synchronized Map<String, List<MicroDescription<?>>> getDescriptions() {

        // Same lazy fill as in hasDescriptions. Skipping it would make the first caller receive an
        // empty map.
        initDescriptions();

        // A new ConcurrentHashMap per call, so each caller owns an independent outer map that it
        // may also use across threads.
        Map<String, List<MicroDescription<?>>> cloneDescriptionList = new ConcurrentHashMap<String, List<MicroDescription<?>>>();

        for (Map.Entry<String, List<MicroDescription<?>>> key2ListEntry : mDescriptionMap.entrySet()) {
            String key = key2ListEntry.getKey();
            List<MicroDescription<?>> microDescriptions = key2ListEntry.getValue();
            // Only pairs with a non-null key and a non-null list are copied into the result.
            if (key != null && key.length() >= 0 && microDescriptions != null && microDescriptions.size() >= 0) {
                // Keys in the source map are unique and the target starts empty, so this lookup
                // finds nothing, and a new ArrayList is created for every key copied.
                List<MicroDescription<?>> cloneMicroDescriptions = cloneDescriptionList.get(key);
                if (cloneMicroDescriptions == null) {
                    cloneMicroDescriptions = new ArrayList<MicroDescription<?>>();
                }

                // Shallow copy: addAll copies the references in list order, so each returned list
                // keeps the registration order from initDescriptions but shares the description
                // objects. For example, the copy for "android-phone-wallet-beeimageedit" holds two
                // entries, the ImageEditApp application first and the ImageEditServiceImpl service
                // second.
                cloneMicroDescriptions.addAll(microDescriptions);

                cloneDescriptionList.put(key, cloneMicroDescriptions);
            }
        }

        // The result has the same keys as the table, but because it is a ConcurrentHashMap its
        // iteration order gives no guarantee about the order in which keys were registered.
        return cloneDescriptionList;
    }

    @NonNull
    @Region
    public String getRegion() {
        return "CN";
    }

    /**
     * Appends one description to the list for key, creating that list on first use. It is not
     * synchronized itself and is only called from initDescriptions, so it relies on the caller
     * already holding the instance lock. Without that lock, the get-then-put below could let two
     * threads each create a list and lose entries.
     */
    private void insertDescription(String key, MicroDescription<?> microDescription) {
        // A null key or null description is dropped silently rather than stored. This guard also
        // keeps ConcurrentHashMap from throwing on a null key.
        if (key != null && key.length() >= 0 && microDescription != null) {
            // First sight of a key creates its ArrayList and stores it in the map before the add.
            // Later adds under the same key then reach the same list through this get.
            List<MicroDescription<?>> microDescriptions = mDescriptionMap.get(key);
            if (microDescriptions == null) {
                microDescriptions = new ArrayList<MicroDescription<?>>();
                mDescriptionMap.put(key, microDescriptions);
            }

            // No duplicate check: adding an equal description twice yields two entries. The nebula
            // key, for instance, deliberately receives several application descriptions with the
            // same class name and different app ids.
            microDescriptions.add(microDescription);
        }
    }

    /**
     * Fills the table with every hard-coded entry, once per instance. Each entry follows the same
     * pattern: create a new description object, set its fields, then hand it to insertDescription
     * under its group key. Entries under one key end up in their list in the order they appear
     * here.
     */
    private void initDescriptions() {
        // Second and later calls return at once, so repeated calls to hasDescriptions or
        // getDescriptions cost only this check.
        if (mInited)
            return;

        // The flag is set before the entries are added. Any later call, including one made while
        // this fill is still running, therefore skips the fill rather than registering every entry
        // a second time.
        mInited = true;

        // The two temp variables are reused for many entries. This works only because each use
        // starts with a new object; calling a setter on a temp without reassigning it first would
        // change a description already stored in the table.
        ServiceDescription temp_ServiceDescription = null;

        ApplicationDescription temp_ApplicationDescription = null;
        {

            // Registered with the lazy flag set to false, unlike most services in this method.
            // Survive-region-change is false and destroy weight is 0, the same as most services
            // that set them.
            ServiceDescription inner_UcService = new ServiceDescription();
            inner_UcService.setClassName("com.alipay.mobile.nebulauc.impl.UcServiceImpl");
            inner_UcService.setInterfaceClass("com.alipay.mobile.h5container.service.UcService");
            inner_UcService.setLazy(false);
            inner_UcService.setSurviveRegionChange(false);
            inner_UcService.setDestroyWeight(0);
            insertDescription("android-phone-wallet-nebulauc", inner_UcService);

            // Application entries carry a class name and an app id string and nothing else. The
            // two entries under "android-phone-wallet-beeimageedit" are stored application first,
            // then service.
            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.beehive.imageedit.app.ImageEditApp");
            temp_ApplicationDescription.setAppId("20000979");
            insertDescription("android-phone-wallet-beeimageedit", temp_ApplicationDescription);

            // This service sets only the class, the interface and the lazy flag.
            // Survive-region-change and destroy weight stay at whatever ServiceDescription holds
            // by default, unlike the services that set them to false and 0.
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.beehive.imageedit.service.impl.ImageEditServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.beehive.imageedit.service.ImageEditService");
            temp_ServiceDescription.setLazy(true);
            insertDescription("android-phone-wallet-beeimageedit", temp_ServiceDescription);

            // The first of seven entries under "android-phone-securitycommon-aliupgrade": four
            // services, then two broadcast receivers, then one valve, in that list order. All four
            // services set lazy true, survive-region-change false and destroy weight 0.
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.upgrade.service.mpaas.impl.MPaaSCheckVersionServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-securitycommon-aliupgrade", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.android.security.upgrade.service.impl.UpdateServicesImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.android.security.upgrade.service.UpdateServices");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-securitycommon-aliupgrade", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.android.security.upgrade.download.normal.impl.UpgradeExternalDownloadManagerImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadManager");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-securitycommon-aliupgrade", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-securitycommon-aliupgrade", temp_ServiceDescription);

            // A receiver description holds a class name, the run-in-sub-thread flag and an array
            // of message codes. This one lists a single code, and its flag is set to false.
            BroadcastReceiverDescription temp_BroadcastReceiverDescription = new BroadcastReceiverDescription();
            temp_BroadcastReceiverDescription.setClassName("com.alipay.mobile.android.security.upgrade.download.normal.UpgradeExternalDownloadStatusReceiver");
            temp_BroadcastReceiverDescription.setRunInSubThread(false);
            temp_BroadcastReceiverDescription.setMsgCode(new String[]{"com.alipay.android.EXT_DOWNLOAD_EVENT_FILTER"});
            insertDescription("android-phone-securitycommon-aliupgrade", temp_BroadcastReceiverDescription);

            // Second receiver under the same key, with five message codes. The array is stored as
            // given, so its order matches this source order.
            temp_BroadcastReceiverDescription = new BroadcastReceiverDescription();
            temp_BroadcastReceiverDescription.setClassName("com.alipay.mobile.android.security.upgrade.receiver.UpgradeBroadcastReceiver");
            temp_BroadcastReceiverDescription.setRunInSubThread(false);
            temp_BroadcastReceiverDescription.setMsgCode(new String[]{
                    "com.alipay.mobile.about.UPDATE_CLIENT",
                    "com.alipay.security.login",
                    "com.alipay.mobile.LAUNCHER_STATUS_CHANGED",
                    "com.alipay.mobile.framework.ACTIVITY_DESTROY",
                    "com.alipay.mobile.framework.ACTIVITY_RESUME"
            });
            insertDescription("android-phone-securitycommon-aliupgrade", temp_BroadcastReceiverDescription);

            // A valve description names its class, the pipeline it belongs to, a thread name and a
            // weight. This one is tied to the "com.alipay.mobile.framework.SECOND" pipeline with
            // weight 0 and is stored last under its key.
            ValveDescription temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.android.security.upgrade.valve.DeletePackageValve");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.framework.SECOND");
            temp_ValveDescription.setThreadName("DeletePackageValve");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-securitycommon-aliupgrade", temp_ValveDescription);

            // The first of seven entries under "android-phone-mobilesdk-commonbizservice": six
            // lazy services with identical flags, followed by one valve. These use named locals
            // instead of the temp variables, which is safe because each local receives its own new
            // object.
            ServiceDescription inner_ConfigService = new ServiceDescription();
            inner_ConfigService.setClassName("com.alipay.mobile.base.config.impl.ConfigServiceImpl");
            inner_ConfigService.setInterfaceClass("com.alipay.mobile.base.config.ConfigService");
            inner_ConfigService.setLazy(true);
            inner_ConfigService.setSurviveRegionChange(false);
            inner_ConfigService.setDestroyWeight(0);
            insertDescription("android-phone-mobilesdk-commonbizservice", inner_ConfigService);

            ServiceDescription inner_ConfigRegisterService = new ServiceDescription();
            inner_ConfigRegisterService.setClassName("com.alipay.mobile.base.config.impl.ConfigRegisterServiceImpl");
            inner_ConfigRegisterService.setInterfaceClass("com.alipay.mobile.base.config.ConfigRegisterService");
            inner_ConfigRegisterService.setLazy(true);
            inner_ConfigRegisterService.setSurviveRegionChange(false);
            inner_ConfigRegisterService.setDestroyWeight(0);
            insertDescription("android-phone-mobilesdk-commonbizservice", inner_ConfigRegisterService);

            ServiceDescription inner_StepDetectService = new ServiceDescription();
            inner_StepDetectService.setClassName("com.alipay.mobile.base.stepdetect.impl.StepDetectServiceImpl");
            inner_StepDetectService.setInterfaceClass("com.alipay.mobile.framework.service.StepDetectService");
            inner_StepDetectService.setLazy(true);
            inner_StepDetectService.setSurviveRegionChange(false);
            inner_StepDetectService.setDestroyWeight(0);
            insertDescription("android-phone-mobilesdk-commonbizservice", inner_StepDetectService);

            ServiceDescription inner_CacheCleanerService = new ServiceDescription();
            inner_CacheCleanerService.setClassName("com.alipay.mobile.common.cleancache.impl.CacheCleanerServiceImpl");
            inner_CacheCleanerService.setInterfaceClass("com.alipay.mobile.common.cleancache.CacheCleanerService");
            inner_CacheCleanerService.setLazy(true);
            inner_CacheCleanerService.setSurviveRegionChange(false);
            inner_CacheCleanerService.setDestroyWeight(0);
            insertDescription("android-phone-mobilesdk-commonbizservice", inner_CacheCleanerService);

            ServiceDescription inner_NotifyBellService = new ServiceDescription();
            inner_NotifyBellService.setClassName("com.alipay.mobile.base.notify.NotifyBellServiceImpl");
            inner_NotifyBellService.setInterfaceClass("com.alipay.mobile.framework.service.notify.NotifyBellService");
            inner_NotifyBellService.setLazy(true);
            inner_NotifyBellService.setSurviveRegionChange(false);
            inner_NotifyBellService.setDestroyWeight(0);
            insertDescription("android-phone-mobilesdk-commonbizservice", inner_NotifyBellService);

            ServiceDescription inner_TextSizeService = new ServiceDescription();
            inner_TextSizeService.setClassName("com.alipay.mobile.base.textsize.TextSizeServiceImpl");
            inner_TextSizeService.setInterfaceClass("com.alipay.mobile.framework.service.textsize.TextSizeService");
            inner_TextSizeService.setLazy(true);
            inner_TextSizeService.setSurviveRegionChange(false);
            inner_TextSizeService.setDestroyWeight(0);
            insertDescription("android-phone-mobilesdk-commonbizservice", inner_TextSizeService);

            // This valve joins the "com.alipay.mobile.client.STARTED" pipeline with weight 0, the
            // pipeline and weight shared by several valves registered later in this method.
            ValveDescription inner_ConfigServiceValve = new ValveDescription();
            inner_ConfigServiceValve.setClassName("com.alipay.mobile.base.config.impl.ConfigServiceValve");
            inner_ConfigServiceValve.setPipelineName("com.alipay.mobile.client.STARTED");
            inner_ConfigServiceValve.setThreadName("ConfigServiceValve");
            inner_ConfigServiceValve.setWeight(0);
            insertDescription("android-phone-mobilesdk-commonbizservice", inner_ConfigServiceValve);

            // The only entry under "android-phone-wallet-nebulaappcenter". Like UcServiceImpl, it
            // is registered with the lazy flag false.
            ServiceDescription findPlatformH5AppCenterService = new ServiceDescription();
            findPlatformH5AppCenterService.setClassName("com.alipay.mobile.nebulaappcenter.H5AppCenterServiceImpl");
            findPlatformH5AppCenterService.setInterfaceClass("com.alipay.mobile.h5container.service.H5AppCenterService");
            findPlatformH5AppCenterService.setLazy(false);
            findPlatformH5AppCenterService.setSurviveRegionChange(false);
            findPlatformH5AppCenterService.setDestroyWeight(0);
            insertDescription("android-phone-wallet-nebulaappcenter", findPlatformH5AppCenterService);

            // application
            ApplicationDescription inner_MiniOpenCardApp = new ApplicationDescription();
            // Two different keys follow. MiniOpenCardApp and NebulaAdapterInitServiceImpl go under
            // "com-mpaas-nebula-adapter-mpaasnebulaadapter", while the next receiver goes under
            // the separate key "com-mpaas-mpaasadapter-mpaasadapter". Moving an entry between
            // these keys changes which list it appears in.
            inner_MiniOpenCardApp.setClassName("com.mpaas.nebula.application.MiniOpenCardApp");
            inner_MiniOpenCardApp.setAppId("20000021");
            insertDescription("com-mpaas-nebula-adapter-mpaasnebulaadapter", inner_MiniOpenCardApp);

            // service
            ServiceDescription inner_NebulaAdapterInitService = new ServiceDescription();
            // An eagerly flagged service: lazy is false, survive-region-change is false and
            // destroy weight is 0.
            inner_NebulaAdapterInitService.setClassName("com.mpaas.nebula.service.NebulaAdapterInitServiceImpl");
            inner_NebulaAdapterInitService.setInterfaceClass("com.mpaas.nebula.service.NebulaAdapterInitService");
            inner_NebulaAdapterInitService.setLazy(false);
            inner_NebulaAdapterInitService.setSurviveRegionChange(false);
            inner_NebulaAdapterInitService.setDestroyWeight(0);
            insertDescription("com-mpaas-nebula-adapter-mpaasnebulaadapter", inner_NebulaAdapterInitService);

            // receiver
            BroadcastReceiverDescription inner_ConfigUpdateBroadCastReceiver = new BroadcastReceiverDescription();
            // The only entry under its key: a receiver with a single message code and the
            // run-in-sub-thread flag false.
            inner_ConfigUpdateBroadCastReceiver.setClassName("com.mpaas.mpaasadapter.ConfigUpdateBroadCastReceiver");
            inner_ConfigUpdateBroadCastReceiver.setRunInSubThread(false);
            inner_ConfigUpdateBroadCastReceiver.setMsgCode(new String[]{"com.alipay.mobile.framework.ACTIVITY_RESUME"});
            insertDescription("com-mpaas-mpaasadapter-mpaasadapter", inner_ConfigUpdateBroadCastReceiver);

            // The first of eight entries under "android-phone-wallet-beehive": five lazy services,
            // then three valves on the STARTED pipeline, each valve with weight 0.
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.beehive.global.impl.BeehiveServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.beehive.api.BeehiveService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-beehive", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.beehive.service.impl.BeehiveTransformServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.beehive.service.BeehiveTransformService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-beehive", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.beehive.service.impl.FinChannelIconServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.beehive.service.FinChannelIconService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-beehive", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.beehive.service.beedialog.service.BeehiveDialogService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-beehive", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.beehive.imagebase.service.impl.BeeImageServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.beehive.imagebase.service.BeeImageService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-beehive", temp_ServiceDescription);

            // This valve's thread name is its full class name, whereas EggInitTask below uses a
            // short name. The thread-name string is stored exactly as written.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.beehive.compositeui.app.InitTask");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("com.alipay.mobile.beehive.compositeui.app.InitTask");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-wallet-beehive", temp_ValveDescription);

            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.beehive.service.app.InitTask");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("com.alipay.mobile.beehive.service.app.InitTask");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-wallet-beehive", temp_ValveDescription);

            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.egg.app.EggInitTask");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("EggInitTask");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-wallet-beehive", temp_ValveDescription);

            // "android-phone-wallet-beecapture" receives an application and then a service, the
            // same two-entry shape as the image-edit key earlier.
            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.beehive.capture.CaptureApp");
            temp_ApplicationDescription.setAppId("20000911");
            insertDescription("android-phone-wallet-beecapture", temp_ApplicationDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.beehive.capture.service.impl.CaptureServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.beehive.capture.service.CaptureService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-beecapture", temp_ServiceDescription);

            // A package description keeps the literal "package_name" in its class-name slot and
            // puts the package string in its info array. It is the first of five entries under
            // "android-phone-mobilecommon-dynamicrelease".
            PackageDescription temp_PackageDescription = new PackageDescription();
            temp_PackageDescription.setClassName("package_name");
            temp_PackageDescription.setInfo(new String[]{"com.alipay.android.phone.mobilecommon.dynamicrelease"});
            insertDescription("android-phone-mobilecommon-dynamicrelease", temp_PackageDescription);

            // Two applications under the same key, told apart only by class and app id.
            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.barcode.DynamicReleaseApp");
            temp_ApplicationDescription.setAppId("21000001");
            insertDescription("android-phone-mobilecommon-dynamicrelease", temp_ApplicationDescription);

            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.bundledownload.BundleDownloadApp");
            temp_ApplicationDescription.setAppId("21000002");
            insertDescription("android-phone-mobilecommon-dynamicrelease", temp_ApplicationDescription);

            // A receiver with four message codes, one of which lacks the shared prefix used by the
            // others. All codes are stored as plain strings in the order listed.
            temp_BroadcastReceiverDescription = new BroadcastReceiverDescription();
            temp_BroadcastReceiverDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.RealTimeReceiver");
            temp_BroadcastReceiverDescription.setRunInSubThread(false);
            temp_BroadcastReceiverDescription.setMsgCode(new String[]{
                    "com.alipay.mobile.client.CONFIG_CHANGE",
                    "com.alipay.mobile.framework.USERLEAVEHINT",
                    "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND",
                    "mpaas.perf.judge.event.enterIdle"});
            insertDescription("android-phone-mobilecommon-dynamicrelease", temp_BroadcastReceiverDescription);

            // Last dynamicrelease entry: a valve on the "com.alipay.mobile.framework.INITED"
            // pipeline with weight 0.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.InitTask");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
            temp_ValveDescription.setThreadName("dynamicrelease.InitTask");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-mobilecommon-dynamicrelease", temp_ValveDescription);

            // The only entry under "android-phone-wallet-nebulaconfig": a lazy service.
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.nebulaconfig.service.H5ConfigServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.h5container.service.H5ConfigService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-nebulaconfig", temp_ServiceDescription);


            // Under "com-mpaas-cdp-cdp" the valve is inserted before the service, so the valve is
            // first in that key's list.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.mpaas.cdp.trigger.AdvertisementPipeTask");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
            temp_ValveDescription.setThreadName("AdvertisementPipeTask");
            temp_ValveDescription.setWeight(0);
            insertDescription("com-mpaas-cdp-cdp", temp_ValveDescription);
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.mpaas.cdp.impl.CdpAdvertisementServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.mpaas.cdp.CdpAdvertisementService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("com-mpaas-cdp-cdp", temp_ServiceDescription);


            // Six applications under "android-phone-wallet-nebula" share the class H5Application
            // and differ only in app id. Because insertDescription does no de-duplication, each is
            // kept as its own entry.
            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
            temp_ApplicationDescription.setAppId("20000067");
            insertDescription("android-phone-wallet-nebula", temp_ApplicationDescription);

            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
            temp_ApplicationDescription.setAppId("20000095");
            insertDescription("android-phone-wallet-nebula", temp_ApplicationDescription);

            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
            temp_ApplicationDescription.setAppId("20000096");
            insertDescription("android-phone-wallet-nebula", temp_ApplicationDescription);

            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
            temp_ApplicationDescription.setAppId("20000097");
            insertDescription("android-phone-wallet-nebula", temp_ApplicationDescription);

            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
            temp_ApplicationDescription.setAppId("20000098");
            insertDescription("android-phone-wallet-nebula", temp_ApplicationDescription);

            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5Application");
            temp_ApplicationDescription.setAppId("20000099");
            insertDescription("android-phone-wallet-nebula", temp_ApplicationDescription);

            // Two more applications with their own classes follow, bringing the key to eight
            // applications before its single service.
            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5BugMeDevApp");
            temp_ApplicationDescription.setAppId("20001101");
            insertDescription("android-phone-wallet-nebula", temp_ApplicationDescription);

            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.alipay.mobile.nebulacore.pushbiz.H5PushBizApp");
            temp_ApplicationDescription.setAppId("20001111");
            insertDescription("android-phone-wallet-nebula", temp_ApplicationDescription);

            // The ninth and last entry under the nebula key: a service with lazy false.
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.nebulacore.wallet.H5ServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.h5container.service.H5Service");
            temp_ServiceDescription.setLazy(false);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-nebula", temp_ServiceDescription);

            // The only entry under its key: a valve on the "com.alipay.mobile.PORTAL_IDLE"
            // pipeline, a pipeline name used by no other entry here.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.aompfavorite.TinyFavoritePipeline");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.PORTAL_IDLE");
            temp_ValveDescription.setThreadName("TinyAppFavoritePipeline");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-wallet-aompfavorite", temp_ValveDescription);

            // Two lazy services share the key "android-phone-scancode-bqcscanservice" even though
            // their classes sit in different packages. Grouping follows the key string alone, not
            // the class name.
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.bqcscanservice.impl.BQCScanServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.bqcscanservice.BQCScanService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-scancode-bqcscanservice", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.scan.arplatform.service.ScanBridgeImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.scan.arplatform.service.ScanBridge");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-scancode-bqcscanservice", temp_ServiceDescription);

            // The only entry under "android-phone-scancode-mascanengine".
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.mascanengine.impl.MaScanEngineServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.mascanengine.MaScanEngineService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-scancode-mascanengine", temp_ServiceDescription);

            // This valve uses weight Integer.MAX_VALUE, which is 2147483647, on the STARTED
            // pipeline. The MonitorPipelineValve registered later gets the same weight on the same
            // pipeline.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.mpaas.mas.adapter.ClientLaunchValve");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("ReportClientLaunchValve");
            temp_ValveDescription.setWeight(Integer.MAX_VALUE);
            insertDescription("com-mpaas-mas-adapter-mpaasmasadapter", temp_ValveDescription);

            // The receiver shares its key with the valve above and lists two message codes.
            temp_BroadcastReceiverDescription = new BroadcastReceiverDescription();
            temp_BroadcastReceiverDescription.setClassName("com.mpaas.mas.adapter.AppLifecycleReceiver");
            temp_BroadcastReceiverDescription.setRunInSubThread(false);
            temp_BroadcastReceiverDescription.setMsgCode(new String[]{
                    "com.alipay.mobile.framework.USERLEAVEHINT",
                    "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND"
            });
            insertDescription("com-mpaas-mas-adapter-mpaasmasadapter", temp_BroadcastReceiverDescription);


            // A service with lazy false, stored before the valve that shares its key.
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.nebulaappproxy.ipc.H5EventHandlerServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.h5container.service.H5EventHandlerService");
            temp_ServiceDescription.setLazy(false);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-nebulaappproxy", temp_ServiceDescription);

            // Weight 10 on STARTED. The H5JSApiPipeLine valve below carries the same weight on the
            // same pipeline.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.nebulaappproxy.api.pipeline.H5ClientStartedPipeline");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("com.alipay.mobile.nebulaappproxy.api.pipeline.H5ClientStartedPipeline");
            temp_ValveDescription.setWeight(10);
            insertDescription("android-phone-wallet-nebulaappproxy", temp_ValveDescription);

            // The first of four entries under "com-wit-nc-nebula-nebula": one application, one
            // service with lazy false, then two valves. The class packages differ from the key
            // string, and grouping follows the key alone.
            temp_ApplicationDescription = new ApplicationDescription();
            temp_ApplicationDescription.setClassName("com.dortatra.nc.nebula.MicroAppEntry");
            temp_ApplicationDescription.setAppId("33330006");
            insertDescription("com-wit-nc-nebula-nebula", temp_ApplicationDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.dortatra.nc.nebula.H5NebulaInitServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.dortatra.nc.nebula.H5NebulaInitService");
            temp_ServiceDescription.setLazy(false);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("com-wit-nc-nebula-nebula", temp_ServiceDescription);

            // STARTED pipeline, weight 10.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.dortatra.nc.nebula.pipeline.H5JSApiPipeLine");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("H5JSApiPipeline");
            temp_ValveDescription.setWeight(10);
            insertDescription("com-wit-nc-nebula-nebula", temp_ValveDescription);

            // This valve is on INITED with weight 0, so the two valves under this key belong to
            // different pipelines.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.dortatra.nc.nebula.pipeline.PresetAmrPipeline");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
            temp_ValveDescription.setThreadName("PresetH5AmrPipeline");
            temp_ValveDescription.setWeight(0);
            insertDescription("com-wit-nc-nebula-nebula", temp_ValveDescription);

            // The only entry under "android-phone-wallet-beephoto".
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.beehive.service.impl.PhotoServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.beehive.service.PhotoService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-beephoto", temp_ServiceDescription);

            // service
            temp_ServiceDescription = new ServiceDescription();
            // The first of ten entries under "android-phone-mobilecommon-multimediabiz": eight
            // lazy services with identical flags, then one application, then one valve.
            temp_ServiceDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaImageServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.AudioServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaVideoServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.FileServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaMaterialServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaMaterialService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.ImageProcessorImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageProcessor");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.CacheServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.APMToolServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.MultimediaVoiceServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVoiceService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ServiceDescription);

            // application
            temp_ApplicationDescription = new ApplicationDescription();
            // App id "20001072" is stored as a string, like every app id in this table.
            temp_ApplicationDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.live.LiveLaunchApp");
            temp_ApplicationDescription.setAppId("20001072");
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ApplicationDescription);

            // pipeline
            temp_ValveDescription = new ValveDescription();
            // The valve is on STARTED with weight 0, and its thread name is the lowercase
            // hyphenated "apm-init-pipeline" as written.
            temp_ValveDescription.setClassName("com.alipay.android.phone.mobilecommon.multimediabiz.biz.pipeline.APMPipelineTask");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("apm-init-pipeline");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-mobilecommon-multimediabiz", temp_ValveDescription);

            // Five services under "android-phone-mobilecommon-lbs". Four are registered with lazy
            // false; LBSInfoServiceImpl is the only one with lazy true. A receiver follows under
            // the same key.
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobilelbs.biz.impl.GeocodeServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.framework.service.GeocodeService");
            temp_ServiceDescription.setLazy(false);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-lbs", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobilelbs.biz.impl.GeofenceServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.framework.service.GeofenceService");
            temp_ServiceDescription.setLazy(false);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-lbs", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobilelbs.biz.impl.IndoorLocationServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.framework.service.IndoorLocationService");
            temp_ServiceDescription.setLazy(false);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-lbs", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobilelbs.biz.impl.LBSInfoServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.framework.service.LBSInfoService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-lbs", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobilelbs.biz.impl.LBSLocationManagerServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.mobile.framework.service.LBSLocationManagerService");
            temp_ServiceDescription.setLazy(false);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-mobilecommon-lbs", temp_ServiceDescription);

            // A receiver with one message code, stored as the sixth and last lbs entry.
            temp_BroadcastReceiverDescription = new BroadcastReceiverDescription();
            temp_BroadcastReceiverDescription.setClassName("com.alipay.mobilelbs.biz.core.LBSLocalReceiver");
            temp_BroadcastReceiverDescription.setRunInSubThread(false);
            temp_BroadcastReceiverDescription.setMsgCode(new String[]{"com.alipay.mobile.framework.USERLEAVEHINT"});
            insertDescription("android-phone-mobilecommon-lbs", temp_BroadcastReceiverDescription);

            // The class package says dynamicrelease.hotpatch, yet the entry is filed under
            // "android-phone-mobilecommon-cloudfix". The key string alone decides which list it
            // joins.
            temp_BroadcastReceiverDescription = new BroadcastReceiverDescription();
            temp_BroadcastReceiverDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.hotpatch.RealTimeReceiver");
            temp_BroadcastReceiverDescription.setRunInSubThread(false);
            temp_BroadcastReceiverDescription.setMsgCode(new String[]{"com.alipay.mobile.client.CONFIG_CHANGE"});
            insertDescription("android-phone-mobilecommon-cloudfix", temp_BroadcastReceiverDescription);


          // Weight Integer.MAX_VALUE on INITED, the second cloudfix entry.
          temp_ValveDescription = new ValveDescription();
          temp_ValveDescription.setClassName("com.alipay.android.phone.mobilecommon.dynamicrelease.ExceptionFilterValve");
          temp_ValveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
          temp_ValveDescription.setThreadName("register_cloudfix_exception_filter");
          temp_ValveDescription.setWeight(Integer.MAX_VALUE);
          insertDescription("android-phone-mobilecommon-cloudfix", temp_ValveDescription);

            // The only entry under "android-phone-wallet-scanexport".
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.mobile.scansdk.service.ScanServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.scancode.export.ScanService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("android-phone-wallet-scanexport", temp_ServiceDescription);

            // Three lazy services under "com-mpaas-mpaasadapter-commonbiz". The first two use
            // named locals and the third goes back to the temp variable, each with its own new
            // object.
            ServiceDescription mpaas_auth_adapter = new ServiceDescription();
            mpaas_auth_adapter.setClassName("com.alipay.mobile.mpaasadapter.MPaaSAuthAdapter");
            mpaas_auth_adapter.setInterfaceClass("com.alipay.mobile.framework.service.common.IAuthService");
            mpaas_auth_adapter.setLazy(true);
            mpaas_auth_adapter.setSurviveRegionChange(false);
            mpaas_auth_adapter.setDestroyWeight(0);
            insertDescription("com-mpaas-mpaasadapter-commonbiz", mpaas_auth_adapter);
            ServiceDescription schemeService = new ServiceDescription();
            schemeService.setClassName("com.alipay.mobile.mpaasadapter.SchemeServiceImpl");
            schemeService.setInterfaceClass("com.alipay.mobile.framework.service.common.SchemeService");
            schemeService.setLazy(true);
            schemeService.setSurviveRegionChange(false);
            schemeService.setDestroyWeight(0);
            insertDescription("com-mpaas-mpaasadapter-commonbiz", schemeService);
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.launcher.TaskDispatchServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.launcher.TaskDispatchService");
            temp_ServiceDescription.setLazy(true);
            temp_ServiceDescription.setSurviveRegionChange(false);
            temp_ServiceDescription.setDestroyWeight(0);
            insertDescription("com-mpaas-mpaasadapter-commonbiz", temp_ServiceDescription);

            // Three services under "android-phone-wallet-apble" set only class, interface and lazy
            // true. Survive-region-change and destroy weight keep their ServiceDescription
            // defaults.
            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.bluetoothsdk.BleServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.bluetoothsdk.BleService");
            temp_ServiceDescription.setLazy(true);
            insertDescription("android-phone-wallet-apble", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.bluetoothsdk.better.ble.BetterBleServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.bluetoothsdk.better.ble.BetterBleService");
            temp_ServiceDescription.setLazy(true);
            insertDescription("android-phone-wallet-apble", temp_ServiceDescription);

            temp_ServiceDescription = new ServiceDescription();
            temp_ServiceDescription.setClassName("com.alipay.android.phone.bluetoothsdk.beacon.MyBeaconServiceImpl");
            temp_ServiceDescription.setInterfaceClass("com.alipay.android.phone.bluetoothsdk.beacon.MyBeaconService");
            temp_ServiceDescription.setLazy(true);
            insertDescription("android-phone-wallet-apble", temp_ServiceDescription);

            // The first of three entries under "android-phone-mobilesdk-liteprocess": a valve on
            // INITED with weight 0.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.liteprocess.LiteProcessPipeline");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
            temp_ValveDescription.setThreadName("LiteProcessStarter");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-mobilesdk-liteprocess", temp_ValveDescription);

            //com.alipay.mobile.liteprocess.LiteProcessPipeline2
            temp_ValveDescription = new ValveDescription();
            // A second valve under the same key, on STARTED instead of INITED, with its own thread
            // name.
            temp_ValveDescription.setClassName("com.alipay.mobile.liteprocess.LiteProcessPipeline2");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("LiteProcessStarter2");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-mobilesdk-liteprocess", temp_ValveDescription);
            // This receiver never calls setRunInSubThread, so that flag keeps the
            // BroadcastReceiverDescription default. It lists seven message codes.
            temp_BroadcastReceiverDescription = new BroadcastReceiverDescription();
            temp_BroadcastReceiverDescription.setClassName("com.alipay.mobile.liteprocess.HostInfoReceiver");
            temp_BroadcastReceiverDescription.setMsgCode(new String[]{
                    "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND",
                    "com.alipay.mobile.framework.USERLEAVEHINT",
                    "com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED",
                    "com.alipay.mobile.framework.ACTIVITY_RESUME",
                    "com.alipay.security.logout",
                    "com.alipay.security.login",
                    "com.alipay.android.broadcast.FORCE_LOGOUT_ACTION"

            });
            insertDescription("android-phone-mobilesdk-liteprocess", temp_BroadcastReceiverDescription);

            // Same package-entry shape as the dynamicrelease one. It is the first of eight entries
            // under "android-phone-mobilesdk-tianyanadapter".
            temp_PackageDescription = new PackageDescription();
            temp_PackageDescription.setClassName("package_name");
            temp_PackageDescription.setInfo(new String[]{"com.alipay.android.phone.mobilesdk.tianyanadapter"});
            insertDescription("android-phone-mobilesdk-tianyanadapter", temp_PackageDescription);

            // A receiver with four lifecycle message codes and the run-in-sub-thread flag false.
            temp_BroadcastReceiverDescription = new BroadcastReceiverDescription();
            temp_BroadcastReceiverDescription.setClassName("com.alipay.mobile.tianyanadapter.monitor.MonitorLocalReceiver");
            temp_BroadcastReceiverDescription.setRunInSubThread(false);
            temp_BroadcastReceiverDescription.setMsgCode(new String[]{
                    "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND",
                    "com.alipay.mobile.framework.USERLEAVEHINT",
                    "com.alipay.mobile.framework.ACTIVITY_RESUME",
                    "com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED"
            });
            insertDescription("android-phone-mobilesdk-tianyanadapter", temp_BroadcastReceiverDescription);

            // A receiver with three message codes, two of them shared with the receiver above.
            temp_BroadcastReceiverDescription = new BroadcastReceiverDescription();
            temp_BroadcastReceiverDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingLocalReceiver");
            temp_BroadcastReceiverDescription.setRunInSubThread(false);
            temp_BroadcastReceiverDescription.setMsgCode(new String[]{
                    "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND",
                    "com.alipay.mobile.framework.USERLEAVEHINT",
                    "com.alipay.android.broadcast.SEND_FEEDBACK"});
            insertDescription("android-phone-mobilesdk-tianyanadapter", temp_BroadcastReceiverDescription);

            // Weight Integer.MAX_VALUE on STARTED, the same value the earlier ClientLaunchValve
            // uses on that pipeline.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.tianyanadapter.monitor.MonitorPipelineValve");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("MonitorPipelineValve");
            temp_ValveDescription.setWeight(Integer.MAX_VALUE);
            insertDescription("android-phone-mobilesdk-tianyanadapter", temp_ValveDescription);

            // Weight Integer.MAX_VALUE - 1, which is 2147483646, on STARTED. The subtraction
            // cannot overflow because it moves away from the int ceiling.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingPipelineValve");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.client.STARTED");
            temp_ValveDescription.setThreadName("LoggingPipelineValve");
            temp_ValveDescription.setWeight(Integer.MAX_VALUE - 1);
            insertDescription("android-phone-mobilesdk-tianyanadapter", temp_ValveDescription);

            // Weight Integer.MAX_VALUE - 2, which is 2147483645, but on INITED, so it is not
            // compared with the two STARTED weights above.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.SpmTrackerPipelineValve");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
            temp_ValveDescription.setThreadName("SpmTrackerPipelineValve");
            temp_ValveDescription.setWeight(Integer.MAX_VALUE - 2);
            insertDescription("android-phone-mobilesdk-tianyanadapter", temp_ValveDescription);
            // INITED valve with weight 0.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.MainProcessStartValve");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
            temp_ValveDescription.setThreadName("MainProcessStartValve");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-mobilesdk-tianyanadapter", temp_ValveDescription);
            // The only valve on the "com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED" pipeline,
            // with weight 0.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingBootUploadValve");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.PORTAL_TABLAUNCHER_ACTIVATED");
            temp_ValveDescription.setThreadName("LoggingBootUploadValve");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-mobilesdk-tianyanadapter", temp_ValveDescription);

            // Final registration. After this valve the tianyanadapter list holds eight entries in
            // source order, and the fill is complete.
            temp_ValveDescription = new ValveDescription();
            temp_ValveDescription.setClassName("com.alipay.mobile.tianyanadapter.logging.LoggingProcessStartUpValve");
            temp_ValveDescription.setPipelineName("com.alipay.mobile.framework.INITED");
            temp_ValveDescription.setThreadName("LoggingProcessStartUpValve");
            temp_ValveDescription.setWeight(0);
            insertDescription("android-phone-mobilesdk-tianyanadapter", temp_ValveDescription);
        }
    }

}
