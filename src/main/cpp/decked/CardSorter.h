#ifndef DECKED_CARDSORTER_H
#define DECKED_CARDSORTER_H

namespace Decked {
}

#endif
