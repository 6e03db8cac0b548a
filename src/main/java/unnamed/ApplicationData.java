/*
 * Immutable value object describing the application in a report: an execution record, two lists, a
 * background flag, the current process, a list of process details and an integer orientation.
 * toBuilder copies every field into a fresh builder so a changed copy can be made. equals,
 * hashCode and toString all read the same seven fields, so a field added to one of them must also
 * be added to the others and to the builder copy.
 */
package unnamed;

import java.util.List;

public final class ApplicationData extends AppReport {
    public final AppExecution execution;
    public final List customAttributes;
    public final List internalKeys;
    public final Boolean background;
    public final ProcessInfo currentProcessDetails;
    public final List appProcessDetails;
    public final int uiOrientation;

    public ApplicationData(AppExecution execution, List customAttributes, List internalKeys, Boolean bool, ProcessInfo currentProcessDetails, List appProcessDetails, int i) {
        this.execution = execution;
        this.customAttributes = customAttributes;
        this.internalKeys = internalKeys;
        this.background = bool;
        this.currentProcessDetails = currentProcessDetails;
        this.appProcessDetails = appProcessDetails;
        this.uiOrientation = i;
    }

    @Override
    public final AppReportBuilder toBuilder() {
        AppReportBuilder builder = new AppReportBuilder();
        builder.execution = this.execution;
        builder.customAttributes = this.customAttributes;
        builder.internalKeys = this.internalKeys;
        builder.background = this.background;
        builder.currentProcessDetails = this.currentProcessDetails;
        builder.appProcessDetails = this.appProcessDetails;
        builder.uiOrientation = this.uiOrientation;
        // Sets the builder's mask byte to 1 after all fields are copied, so a builder made from an
        // existing record starts with that flag set.
        builder.setMask = (byte) 1;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AppReport) {
            ApplicationData applicationData = (ApplicationData) ((AppReport) obj);
            // Nullable fields count null against null as equal. execution is dereferenced
            // directly, so it must be non-null for equals and hashCode to work.
            List list = this.customAttributes;
            List list2 = this.internalKeys;
            Boolean bool = this.background;
            ProcessInfo processInfo = this.currentProcessDetails;
            List list3 = this.appProcessDetails;
            return this.execution.equals(applicationData.execution) && (list != null ? list.equals(applicationData.customAttributes) : applicationData.customAttributes == null) && (list2 != null ? list2.equals(applicationData.internalKeys) : applicationData.internalKeys == null) && (bool != null ? bool.equals(applicationData.background) : applicationData.background == null) && (processInfo != null ? processInfo.equals(applicationData.currentProcessDetails) : applicationData.currentProcessDetails == null) && (list3 != null ? list3.equals(applicationData.appProcessDetails) : applicationData.appProcessDetails == null) && this.uiOrientation == applicationData.uiOrientation;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Chained hash: each field's hash, or 0 for null, is XORed in and then multiplied by
        // 1000003, and uiOrientation is XORed in last without a final multiply. For example, with
        // an execution hash of 0 the first step is (0 ^ 1000003) * 1000003, which overflows int
        // and wraps to -721379959.
        int hashCode = (this.execution.hashCode() ^ 1000003) * 1000003;
        List list = this.customAttributes;
        int i = 0;
        int hashCode2 = (hashCode ^ (list == null ? 0 : list.hashCode())) * 1000003;
        List list2 = this.internalKeys;
        int hashCode3 = (hashCode2 ^ (list2 == null ? 0 : list2.hashCode())) * 1000003;
        Boolean bool = this.background;
        int hashCode4 = (hashCode3 ^ (bool == null ? 0 : bool.hashCode())) * 1000003;
        ProcessInfo processInfo = this.currentProcessDetails;
        int hashCode5 = (hashCode4 ^ (processInfo == null ? 0 : processInfo.hashCode())) * 1000003;
        List list3 = this.appProcessDetails;
        if (list3 != null) {
            i = list3.hashCode();
        }
        return ((hashCode5 ^ i) * 1000003) ^ this.uiOrientation;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Application{execution=");
        sb.append(this.execution);
        sb.append(", customAttributes=");
        sb.append(this.customAttributes);
        sb.append(", internalKeys=");
        sb.append(this.internalKeys);
        sb.append(", background=");
        sb.append(this.background);
        sb.append(", currentProcessDetails=");
        sb.append(this.currentProcessDetails);
        sb.append(", appProcessDetails=");
        sb.append(this.appProcessDetails);
        sb.append(", uiOrientation=");
        // The orientation value and the closing brace go through a shared helper instead of being
        // appended here.
        return StringBuilderUtils.appendAndBuild(this.uiOrientation, "}", sb);
    }
}
